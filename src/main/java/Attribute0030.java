/**
 * A triangle fan, ids 0x30-0x37: its points are its vertex references.
 */
public class Attribute0030 extends VertexListAttribute
	{
	}
