/**
 * A triangle fan that is the last attribute of its block, ids 0xb0-0xb7.
 */
public class Attribute00b0 extends VertexListAttribute
	{
	}
