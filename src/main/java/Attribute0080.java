/**
 * A road with sidewalks that is the last attribute of its block, ids 0x80-0x86: cross-sections of
 * 4 vertex references each.
 */
public class Attribute0080 extends VertexListAttribute
	{
	public int nSections ()
		{
		return refs.size() / 4;
		}
	}
