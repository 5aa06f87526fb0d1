/**
 * An index into the height list.
 */
public class HeightRef
	{
	protected char index;

	public HeightRef (char index)
		{
		this.index = index;
		}

	public char getIndex ()
		{
		return index;
		}
	}
