import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * A roof triangle fan, ids 0x60-0x67 and 0xe3: a height reference, then the vertex references of
 * its points.
 */
public class Attribute0060 extends VertexListAttribute
	{
	public HeightRef height;

	public long read (InputStream in, long wordsLeft)
		throws IOException
		{
		long n = super.read(in, wordsLeft);
		height = new HeightRef(((VertexRef) refs.remove(0)).getIndex());
		return n;
		}

	public Vector getData ()
		{
		Vector words = super.getData();
		words.add((id & 7) == 0 ? 1 : 0, new UShort(height.getIndex()));
		return words;
		}

	public void addOffsets (int vertexOffset, int heightOffset, int textureOffset, int blockOffset)
		{
		super.addOffsets(vertexOffset, heightOffset, textureOffset, blockOffset);
		height = new HeightRef((char) (height.getIndex() + heightOffset));
		}
	}
