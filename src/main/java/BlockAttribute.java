import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * A block attribute: a header word with its id, then its data words. The low byte of the id holds
 * the "last attribute of the block" flag (bit 7), the type (bits 3-6) and the subtype (bits 0-2).
 * This class keeps the data as raw words; the subclasses keep typed fields instead and build the
 * words from them in getData.
 */
public class BlockAttribute
	{
	protected char id;
	protected Vector data = new Vector();

	/** The name of each type. */
	protected static final String[] NAMES =
		{
		"road with sidewalks",
		"sidewalk strip",
		"road without sidewalks",
		"sliver",
		"crosswalk rectangle",
		"road triangle fan",
		"triangle fan",
		"facade bound",
		"divided road",
		"road or junction tunnel/railing",
		"texture reference",
		"facade",
		"roof triangle fan"
		};

	/**
	 * The data words of each counted item, by type: 4 vertices a road cross-section, 1 word a
	 * point. 0 where the layout is not known, and for the texture reference, whose subtype is part
	 * of its index.
	 */
	protected static final int[] ITEM_WORDS = { 4, 0, 0, 1, 1, 1, 1, 1, 0, 1, 0, 1, 1 };

	/** The words before the items: the roof's height reference. */
	protected static final int[] HEAD_WORDS = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 };

	public char getID ()
		{
		return id;
		}

	public Vector getData ()
		{
		return data;
		}

	protected int getType ()
		{
		return (id >> 3) & 0xf;
		}

	/**
	 * The data words of each counted item, 0 where the layout is not known.
	 */
	protected int getItemWords ()
		{
		return getType() < ITEM_WORDS.length ? ITEM_WORDS[getType()] : 0;
		}

	/**
	 * Reads the data words into data and returns how many it read. The subtype counts the items; a
	 * subtype of 0 means the count is in the next word, which is kept as the first data word. A
	 * texture reference has one word. Where the layout is not known, the rest of the block's words
	 * are kept.
	 */
	public long read (InputStream in, long wordsLeft)
		throws IOException
		{
		long n = wordsLeft;
		int itemWords = getItemWords();

		if (getType() == 0xa)
			n = 1;
		else if (itemWords != 0)
			{
			long count = id & 7;
			n = 0;
			if (count == 0)
				{
				data.add(UShort.parseUShort(in));
				count = ((UShort) data.lastElement()).getCharValue();
				n = 1;
				}
			n += HEAD_WORDS[getType()] + count * itemWords;
			}

		for (long i = data.size(); i < n; i++)
			data.add(UShort.parseUShort(in));

		return n;
		}

	public void write (OutputStream out)
		throws IOException, PSDLWriteException
		{
		UShort.write(id, out);

		Vector words = getData();
		for (int i = 0; i < words.size(); i++)
			UShort.write(((UShort) words.elementAt(i)).getCharValue(), out);
		}

	/**
	 * The attribute's words, the header included.
	 */
	public long getLength ()
		{
		return 1 + getData().size();
		}

	/**
	 * Raw words have no known indices, so nothing is shifted here.
	 */
	public void addOffsets (int vertexOffset, int heightOffset, int textureOffset, int blockOffset)
		{
		}

	public String toString ()
		{
		return "" + UShort.toHexString(id) + " " + (getType() < NAMES.length ? NAMES[getType()] : "unknown");
		}

	/**
	 * A new attribute of the class for the id, holding the id.
	 */
	public static BlockAttribute getInstance (char id)
		{
		BlockAttribute attribute;

		if (id == 0x50)
			attribute = new TextureAttribute();
		else if (id == 0x51)
			attribute = new Attribute0051();
		else if (id == 0x1c || id == 0x9c)
			attribute = new AttributeFacade();
		else if (id == 0x5e)
			attribute = new Attribute005e();
		else if (id >= 0x30 && id <= 0x37)
			attribute = new Attribute0030();
		else if (id >= 0xb0 && id <= 0xb7)
			attribute = new Attribute00b0();
		else if ((id >= 0x60 && id <= 0x67) || id == 0xe3)
			attribute = new Attribute0060();
		else if (id >= 0x80 && id <= 0x86)
			attribute = new Attribute0080();
		else
			attribute = new BlockAttribute();

		attribute.id = id;
		return attribute;
		}

	/**
	 * One line a type: its ids without and with the "last" flag, then its name.
	 */
	public static String getAttributeNames ()
		{
		String s = "";

		for (int type = 0; type < NAMES.length; type++)
			{
			char first = (char) (type << 3);
			s += UShort.toHexString(first) + "-" + UShort.toHexString((char) (first + 7)) + ", ";
			s += UShort.toHexString((char) (first + 0x80)) + "-" + UShort.toHexString((char) (first + 0x87));
			s += "  " + NAMES[type] + "\n";
			}

		return s;
		}
	}
