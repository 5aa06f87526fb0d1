/*
 * Builds a plain-text dump of a PSDLFile once, in the constructor, and write saves that same text,
 * so later edits to the PSDLFile do not appear in it. The text lists "v x y z" vertex lines, then
 * "td name" texture lines, then a "rooms" header and one numbered section per block with its
 * attribute lines and its perimeter.
 */
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

public class PSDLML
{
	protected PSDLFile psdl;
	protected String dom;

	public PSDLML (PSDLFile psdl)
		{
		this.psdl = psdl;
		// The snapshot is taken here; write outputs it unchanged.
		dom = buildDOM();
		}

	protected String buildDOM ()
		{
		String s = "";
		
		s += buildVertices();
		s += "\n";			
		s += buildTextures();
		s += buildBlocks();
		
		return s;
		}

	protected String buildVertices ()
		{
		String s = "";
		
		VertexList vertices = psdl.getVertices();
		
		for (int i = 0; i < vertices.size(); i++)
			{
			Vertex3D vec = vertices.vertexAt(i);
			
			s += "v ";
			s += vec.x;
			s += " ";
			s += vec.y;
			s += " ";
			s += vec.z;
			s += "\n";
			}
		
		return s;
		}
	
	protected String buildTextures ()
		{
		String s = "";
		
		TextureList list = psdl.getTextures();
		
		for (int i = 0; i < list.size(); i++)
			{
			TextureMap td = list.textureAt(i);
			
			// Concatenation gives the text form of the texture, or "null" for a null entry; an
			// empty text gets the placeholder so every td line carries a name.
			String texName = "" + td;
				
			if (texName.length() == 0)
				texName = "---notexture---";
			
			s += "td ";
			s += texName;
			s += "\n";
			}
		
		return s;
		}
	
	protected String buildBlocks ()
		{
		String s = "";
		
		BlockList list = psdl.getBlocks();
		
		s += "\n";			
		// The third number is the block count minus one: 5 blocks give "rooms 1 1 4", while rooms
		// are numbered from 1 to 5.
		s += "rooms 1 1 " + (list.size()-1) + "\n";
		
		for (int i = 0; i < list.size(); i++)
			{
			Block b = list.blockAt(i);
			
			s += "\n";			
			s += "room " + (i+1) + "\n";
			s += "id " + (i+1) + "\n";
			s += "type 1\n";
			
			s += buildBlockAttributes(b);
			
			// perimeter //
			PerimeterList vList = b.getPerimeter();
			
			s += "perimeter " + vList.size() + "\n";

			for (int j = 0; j < vList.size(); j++)
				{
				PerimeterVertex pv = vList.perimeterAt(j);
								
				// The int cast prints the vertex index as a number.
				s += "    " + (int) pv.getIndex();
				s += " ";
				
				// Block indexes = -1 means no connection, these translate to *.psdl as 0
				// (each *.psdl block index is one above its corresponding *.obj block index).
				int connectingBlock = pv.getConnectingBlock();
				int indexForPSDL = (connectingBlock == (char) 0xffff) ? 0 : (connectingBlock+1);
				s += indexForPSDL;
				s += "\n";
				}
			}
		
		return s;
		}
	
	protected String buildBlockAttributes (Block b)
		{
		String s = "";
		BlockAttributeList list = b.getAttributes();
		
		for (int attrCount = 0; attrCount < list.size(); attrCount++)
			{
			BlockAttribute a = list.attributeAt(attrCount);
			
			char id = a.getID();

			switch (id)
				{
				case 0x0050:
					// Id 0x0050 must be a TextureAttribute. Any other id is dumped as its raw values
					// separated by spaces.
					TextureAttribute tex = (TextureAttribute) a;
					// Prints the index of the attribute's texture reference.
					s += "tex " + tex.ref.getIndex() + "\n";
					break;
				default:
					// The raw values are joined by spaces, and the line keeps a trailing space.
					Vector values = a.getData();
					for (int v = 0; v < values.size(); v++)
						{
						s += values.elementAt(v) + " ";
						}
					s += "\n";
					break;
				}
			}
		
		return s;
		}

	public void write (String filename)
		throws IOException
		{
		PrintWriter out = new PrintWriter(new FileWriter(filename));
		out.write(dom);
		out.close();
		}
}
