/**
 * A texture reference of subtype 1, id 0x51: its index is its data word + 255. The word is kept as
 * data.
 */
public class Attribute0051 extends BlockAttribute
	{
	public void addOffsets (int vertexOffset, int heightOffset, int textureOffset, int blockOffset)
		{
		((UShort) data.elementAt(0)).add(textureOffset);
		}
	}
