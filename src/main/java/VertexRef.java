/**
 * An index into the vertex list.
 */
public class VertexRef
	{
	protected char index;

	public VertexRef (char index)
		{
		this.index = index;
		}

	public char getIndex ()
		{
		return index;
		}

	/**
	 * The index in hex, as the list views show indices.
	 */
	public String toString ()
		{
		return Integer.toHexString(index);
		}
	}
