/**
 * A perimeter vertex of a block and the block on the other side of the edge it starts, 0xffff for
 * none.
 */
public class PerimeterVertex extends VertexRef
	{
	protected char connectingBlock;

	public PerimeterVertex (UShort index, UShort connectingBlock)
		{
		this(index.getCharValue(), connectingBlock.getCharValue());
		}

	public PerimeterVertex (char index, char connectingBlock)
		{
		super(index);
		this.connectingBlock = connectingBlock;
		}

	public char getConnectingBlock ()
		{
		return connectingBlock;
		}

	/**
	 * Both in hex, for example "1a, ffff"; PerimeterVertexCellEditor reads this form back.
	 */
	public String toString ()
		{
		return super.toString() + ", " + Integer.toHexString(connectingBlock);
		}
	}
