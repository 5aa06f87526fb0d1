import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * A block attribute whose data words are vertex references, after the count word that a subtype
 * of 0 adds.
 */
public class VertexListAttribute extends BlockAttribute
	{
	protected VertexRefList refs = new VertexRefList();

	public VertexRefList getVertexRefs ()
		{
		return refs;
		}

	/**
	 * Reads the words as BlockAttribute does and turns them into vertex references. The count word
	 * is dropped; getData puts it back from the size of the list.
	 */
	public long read (InputStream in, long wordsLeft)
		throws IOException
		{
		long n = super.read(in, wordsLeft);

		if ((id & 7) == 0)
			data.remove(0);
		for (int i = 0; i < data.size(); i++)
			refs.add(new VertexRef(((UShort) data.elementAt(i)).getCharValue()));
		data.clear();

		return n;
		}

	public Vector getData ()
		{
		Vector words = new Vector();

		if ((id & 7) == 0)
			words.add(new UShort((char) (refs.size() / getItemWords())));
		for (int i = 0; i < refs.size(); i++)
			words.add(new UShort(refs.referenceAt(i).getIndex()));

		return words;
		}

	/**
	 * A subtype other than 0 fixes the number of words, and the references must make whole items,
	 * so a road takes them 4 at a time.
	 */
	public void write (OutputStream out)
		throws IOException, PSDLWriteException
		{
		long count = id & 7;
		long words = getData().size();

		if (refs.size() % getItemWords() != 0
			|| (count != 0 && words != HEAD_WORDS[getType()] + count * getItemWords()))
			throw new PSDLWriteException(refs.size() + " vertex references don't fit attribute " + UShort.toHexString(id) + ".");

		super.write(out);
		}

	public void addOffsets (int vertexOffset, int heightOffset, int textureOffset, int blockOffset)
		{
		for (int i = 0; i < refs.size(); i++)
			refs.setElementAt(new VertexRef((char) (refs.referenceAt(i).getIndex() + vertexOffset)), i);
		}
	}
