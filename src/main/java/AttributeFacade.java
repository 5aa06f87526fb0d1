import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * A facade (type 0xb) or a sliver (type 3), drawn between two heights over the edge of its two
 * vertex references. A facade's words are its bottom and top heights, its horizontal and vertical
 * texture repeats, then its vertices. A sliver has one height and one repeat before its vertices:
 * its bottom and top are both that height and its vertical repeat is 1.
 */
public class AttributeFacade extends VertexListAttribute
	{
	public HeightRef h0, h1;
	public char xRepeat, yRepeat;

	protected boolean isFacade ()
		{
		return getType() == 0xb;
		}

	public long read (InputStream in, long wordsLeft)
		throws IOException
		{
		long n = super.read(in, wordsLeft);

		h0 = new HeightRef(takeWord());
		h1 = isFacade() ? new HeightRef(takeWord()) : h0;
		xRepeat = takeWord();
		yRepeat = isFacade() ? takeWord() : 1;

		return n;
		}

	/**
	 * Takes the first word that super.read turned into a vertex reference.
	 */
	protected char takeWord ()
		{
		return ((VertexRef) refs.remove(0)).getIndex();
		}

	public Vector getData ()
		{
		Vector words = super.getData();
		int at = (id & 7) == 0 ? 1 : 0;

		words.add(at++, new UShort(h0.getIndex()));
		if (isFacade())
			words.add(at++, new UShort(h1.getIndex()));
		words.add(at++, new UShort(xRepeat));
		if (isFacade())
			words.add(at++, new UShort(yRepeat));

		return words;
		}

	public void addOffsets (int vertexOffset, int heightOffset, int textureOffset, int blockOffset)
		{
		super.addOffsets(vertexOffset, heightOffset, textureOffset, blockOffset);
		h0 = new HeightRef((char) (h0.getIndex() + heightOffset));
		h1 = isFacade() ? new HeightRef((char) (h1.getIndex() + heightOffset)) : h0;
		}
	}
