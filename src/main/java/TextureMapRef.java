import java.io.IOException;
import java.io.OutputStream;

/**
 * An index into a texture list. The file stores it one higher.
 */
public class TextureMapRef
	{
	protected int index;
	protected TextureList list;

	public TextureMapRef (int index, TextureList list)
		{
		this.index = index;
		this.list = list;
		}

	public int getIndex ()
		{
		return index;
		}

	public void setIndex (int index)
		{
		this.index = index;
		}

	public void setList (TextureList list)
		{
		this.list = list;
		}

	/**
	 * The texture referred to, or null when the index is outside the list.
	 */
	public TextureMap getTextureMap ()
		{
		if (list == null || index < 0 || index >= list.size())
			return null;
		return list.textureAt(index);
		}

	public void write (OutputStream out)
		throws IOException
		{
		UShort.write((char) (index + 1), out);
		}

	/**
	 * The index in hex; TextureAttributeView parses it back in base 16.
	 */
	public String toString ()
		{
		return Integer.toHexString(index);
		}
	}
