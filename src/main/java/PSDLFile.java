/*
 * Reads and writes a binary file made of the magic bytes "PSD0", a 4-byte target size, four
 * counted sections (vertices, heights, texture names, blocks) and any trailing bytes, which are
 * kept unparsed. read runs the section readers in file order, and each returns the number of bytes
 * it consumed; the total is then subtracted from the file length to size the trailing bytes. In
 * append mode, the current list sizes are passed as offsets, so the appended file's vertex, block,
 * height and texture references land on its own entries. write emits the same sections in the same
 * order, restoring the counts and one-based block numbers that the readers adjusted.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PSDLFile
{
	protected static final byte[] 
		PSD0 = { 0x50, 0x53, 0x44, 0x30 };	// "PSD0" in ASCII

	/**
	 * Used only if an empty instance is written; read overwrites it with the stored value.
	 */
	protected long targetSize = 2;
	protected VertexList vertices = new VertexList();
	protected HeightList heights = new HeightList();
	protected TextureList textures = new TextureList();
	/**
	 * A 4-byte value that sits between the block count and the first block, kept so write can
	 * store it back unchanged.
	 */
	protected long unknown3;
	protected BlockList blocks = new BlockList();
	/**
	 * Stays null when the file ends exactly after the blocks; write then adds nothing.
	 */
	protected byte[] unknown4;				// trailing bytes after the blocks

	
	public PSDLFile ()
		{
		}

	public PSDLFile (String filename, String texturePath)
		throws Exception
		{
		read(filename, texturePath, false);
		}
	
	public void append (String filename, String texturePath)
		throws Exception
		{
		read(filename, texturePath, true);
		}
	
	protected void read (String filename, String texturePath, boolean append)
		throws Exception
		{
		FileInputStream in = null;
		try 
			{
			long ofs = 0;
			
			int vertexOffset = 0;
			int heightOffset = 0;
			int textureOffset = 0;
			int blockOffset = 0;
			
			// For a fresh read the offsets stay 0. For an append they are the sizes before this
			// file's data is added: with 100 vertices loaded, stored vertex index 5 becomes 105.
			if (append)
				{
				vertexOffset = vertices.size();
				heightOffset = heights.size();
				textureOffset = textures.size();
				blockOffset = blocks.size();
				}
			
			File infile = new File(filename);
			in = new FileInputStream(infile);
			
			// 0
			byte[] buf = new byte[4];
			in.read(buf);
	
			if (!"PSD0".equals(new String(buf)))
				throw new Exception ("Not a PSDL file.");
			
			ofs += 4;
	
			// 4
			targetSize = ULong.parseULong(in);
			ofs += 4;
	
			// Each section is length-prefixed and starts where the previous one ends, so this
			// order must match write; the returned byte counts keep ofs equal to the bytes
			// consumed so far.
			ofs += readVertices(in);
			ofs += readHeights(in);
			ofs += readTextures(in, texturePath);
			ofs += readBlocks(in, vertexOffset, heightOffset, textureOffset, blockOffset);
			
			// Everything past the parsed sections is kept as raw bytes: a 1000-byte file with ofs
			// at 980 gives 20 trailing bytes.
			int unknown4len = (int) (infile.length() - ofs);
			if (unknown4len > 0)
				{
				unknown4 = new byte[unknown4len];
				in.read(unknown4, 0, unknown4len);
				}
			}			
		catch (FileNotFoundException e)
			{
			// A missing file is reported by name; any other failure is printed and rethrown as-is.
			throw new Exception ("File not found. (" + filename + ")");
			}			
		catch (Exception e)
			{
			e.printStackTrace();
			throw e;
			}			
		finally
			{
			// Runs on success and on failure, so the stream is closed either way.
			if (in != null)
				in.close();
			}
		}
	
	/**
	 * Layout is a 4-byte count, then three 4-byte floats per vertex; 10 vertices return 4 + 120 =
	 * 124 bytes.
	 */
	protected long readVertices (InputStream in)
		throws IOException
		{
		long ofs = 0;
		long num = ULong.parseULong(in);
		ofs += 4;

		for (long i = 0; i < num; i++)
			{
			float x = CFloat.parseCFloat(in);
			float y = CFloat.parseCFloat(in);
			float z = CFloat.parseCFloat(in);
			
			vertices.add(new Vertex3D(x,y,z));
			ofs += 12;
			}

		return ofs;
		}
	
	/**
	 * Layout is a 4-byte count, then one float per height, so the result is 4 + 4 * count.
	 */
	protected long readHeights (InputStream in)
		throws IOException
		{
		long ofs = 0;
		long num = ULong.parseULong(in);
		ofs += 4;
	
		for (int i = 0; i < num; i++)
			{
			float h = CFloat.parseCFloat(in);
			
			heights.add(new Height(h));
			ofs += 4;
			}
		
		return ofs;
		}
	
	protected long readTextures (InputStream in, String texturePath)
		throws IOException
		{
		long ofs = 0;
		// The stored count is one more than the number of names, matching the size()+1 in
		// writeTextures; a stored 0 gives -1 and the loop reads nothing.
		long num = ULong.parseULong(in) - 1;
		ofs += 4;
		
		for (long i = 0; i < num; i++)
			{
			// The length byte counts the name plus its terminating byte: "abc" is stored as 4,
			// 'a', 'b', 'c', 0, adding 5 bytes in all. A 0 means no name, so only the length byte
			// is consumed and an empty TextureMap keeps the slot.
			int nameNumChars = in.read();
			ofs += 1;
			
			if (nameNumChars != 0)
				{
				byte name[] = new byte[nameNumChars-1];
				in.read(name, 0, nameNumChars-1);
				// Discards the terminating byte so the next length byte is read next.
				in.read();
				
				TextureMap texture = new TextureMap(new String(name), texturePath);
				
				textures.add(texture);
				ofs += nameNumChars;
				}
			else
				{
				textures.add(new TextureMap());
				}
			}
		
		return ofs;
		}
	
	protected long readBlocks (InputStream in, int vertexOffset, int heightOffset, int textureOffset, int blockOffset)
		throws IOException
		{
		long ofs = 0;
		// The block count is also stored one higher, matching the size()+1 in writeBlocks.
		long num = ULong.parseULong(in) - 1;
		ofs += 4;
		
		unknown3 = ULong.parseULong(in);
		ofs += 4;
		
		for (long b = 0; b < num; b++)
			{
			long numVertices = ULong.parseULong(in);
			ofs += 4;
			
			// The attribute length counts 2-byte units: the id below adds 1 and the byte total
			// later adds attrBytesRead * 2.
			long numAttrBytes = ULong.parseULong(in);
			ofs += 4;
			
			Block block = new Block();
			for (int v = 0; v < numVertices; v++)
				{
				// Each perimeter entry is two 16-bit values: a vertex index and a one-based
				// connecting block number.
				UShort vertexIndex = UShort.parseUShort(in);
				ofs += 2;
				
				UShort nextBlockIndex = UShort.parseUShort(in);
				ofs += 2;

				// Stored block numbers are one above the in-memory index. writeBlocks adds the 1
				// back. A stored 0 (no block) becomes 0xffff and stays unconnected on append.
				if (nextBlockIndex.getCharValue() != 0)
					nextBlockIndex.add(blockOffset);
				nextBlockIndex.add(-1);
				// Shifts the vertex reference past the vertices that were already loaded; it is 0
				// when not appending.
				vertexIndex.add(vertexOffset);
				
				block.addVertex(new PerimeterVertex(vertexIndex, nextBlockIndex));
				}
			
			int attrBytesRead = 0;
			// Attributes are read until the declared length is used up; each read gets the
			// remaining length and returns how much it consumed.
			while (attrBytesRead < numAttrBytes)
				{
				char id = UShort.parseUShort(in).getCharValue();
				attrBytesRead += 1;
				
				BlockAttribute attr  = BlockAttribute.getInstance(id);
				attrBytesRead += attr.read(in, numAttrBytes-attrBytesRead);
				
				// Lets the attribute shift its own references by the same amounts as the
				// perimeter.
				attr.addOffsets(vertexOffset, heightOffset, textureOffset, blockOffset);
				block.addAttribute(attr);
				}
			
			// Converts the 2-byte units to bytes: 6 units add 12 to ofs.
			ofs += attrBytesRead*2;
				
			blocks.add(block);
			}		
		
		return ofs;
		}
	
	public long getTargetSize ()
		{
		return targetSize;
		}

	public VertexList getVertices ()
		{
		return vertices;
		}

	public HeightList getHeights ()
		{
		return heights;
		}

	public TextureList getTextures ()
		{
		return textures;
		}

	public long getUnknown3 ()
		{
		return unknown3;
		}

	public BlockList getBlocks ()
		{
		return blocks;
		}

	public byte[] getUnknown4 ()
		{
		return unknown4;
		}

	public void setTargetSize (long targetSize)
		{
		this.targetSize = targetSize;
		}

	public void setVertices (VertexList vertices)
		{
		this.vertices = vertices;
		}

	public void setHeights (HeightList heights)
		{
		this.heights = heights;
		}

	public void setTextures (TextureList textures)
		{
		this.textures = textures;
		}

	public void setUnknown3 (long unknown3)
		{
		this.unknown3 = unknown3;
		}

	public void setBlocks (BlockList blocks)
		{
		this.blocks = blocks;
		}

	public void setUnknown4 (byte[] unknown4)
		{
		this.unknown4 = unknown4;
		}

	public void write (String filename) 
		throws IOException, PSDLWriteException
		{
		write(new File(filename));
		}
	
	public void write (File file)
		throws IOException, PSDLWriteException
		{
		// try-with-resources closes the file even if a section write throws.
		try (FileOutputStream out = new FileOutputStream(file))
			{
			write(out);
			}
		}
		
	/**
	 * The order mirrors read, so a written file can be read back with the same section layout.
	 */
	public void write (OutputStream out)
		throws IOException, PSDLWriteException
		{
		out.write(PSD0);
		ULong.write(targetSize, out);
		writeVertices(out);
		writeHeights(out);
		writeTextures(out);
		writeBlocks(out);
		if (unknown4 != null)
			out.write(unknown4);
		}
		
	protected void writeVertices (OutputStream out)
		throws IOException
		{
		ULong.write(vertices.size(), out);
		for (int i = 0; i < vertices.size(); i++)
			{
			Vertex3D vertex = vertices.vertexAt(i);
			
			CFloat.write(vertex.x, out);
			CFloat.write(vertex.y, out);
			CFloat.write(vertex.z, out);
			}
		}
	
	protected void writeHeights (OutputStream out)
		throws IOException
		{
		// Null heights are written as an empty section with count 0.
		if (heights != null)
			{
			ULong.write(heights.size(), out);
			for (int i = 0; i < heights.size(); i++)
				{
				float h = heights.heightAt(i).h;
				
				CFloat.write(h, out);
				}
			}
		else
			{
			ULong.write(0, out);
			}
		}
	
	protected void writeTextures (OutputStream out)
		throws IOException
		{
		// Count plus one, which readTextures subtracts again.
		ULong.write(textures.size()+1, out);
		for (int i = 0; i < textures.size(); i++)
			{
			TextureMap texture = textures.textureAt(i);
			String texName = texture.getShortName();

			// A missing name is written as a single 0 length byte, which readTextures turns back
			// into an empty TextureMap.
			if (texName == null)
				{
				out.write(0);
				}
			else
				{
				byte[] nameBytes = texName.getBytes();
				
				// The length byte includes the trailing 0 written below, matching how readTextures
				// consumes nameNumChars bytes.
				out.write(nameBytes.length+1);
				out.write(nameBytes);
				out.write(0);
				}
			}
		}
		
	protected void writeBlocks (OutputStream out)
		throws IOException, PSDLWriteException
		{
		// One-higher block count, then unknown3, in the order readBlocks expects.
		ULong.write(blocks.size()+1, out);
		ULong.write(unknown3, out);
		
		int blockNum = -1;
		for (blockNum = 0; blockNum < blocks.size(); blockNum++)
			{
			Block block = blocks.blockAt(blockNum);
			PerimeterList vList = block.getPerimeter();
			BlockAttributeList attrs = block.getAttributes();
			
			ULong.write(vList.size(), out);
			
			// Sums each attribute's getLength; readBlocks reads this field as a count of 2-byte
			// units.
			long attrBytesLength = 0;
			for (int attrNum = 0; attrNum < attrs.size(); attrNum++)
				{
				BlockAttribute attr = attrs.attributeAt(attrNum);
				attrBytesLength += attr.getLength();
				}
				
			ULong.write(attrBytesLength, out);
			
			for (int vNum = 0; vNum < vList.size(); vNum++)
				{
				PerimeterVertex v = vList.perimeterAt(vNum);
				UShort.write(v.getIndex(), out);
				// Restores one-based numbering: block 3 is stored as 4, and an unconnected 0xffff
				// becomes 65536, which the char cast wraps to 0.
				UShort.write((char) (v.getConnectingBlock()+1), out);
				}
			
			// Declared outside the loop so the catch can report which attribute failed.
			int attrNum = -1;
			try
				{
				// Write attributes
				for (attrNum = 0; attrNum < attrs.size(); attrNum++)
					{
					BlockAttribute attr = attrs.attributeAt(attrNum);
					attr.write(out);
					}
				}
			catch (PSDLWriteException e)
				{
				// Attach block/attribute location to exception
				e.setMessage("Block " + Integer.toHexString(blockNum) + ", attribute " + Integer.toHexString(attrNum) + ": " + e.getMessage());
				// Rethrown with the block and attribute numbers in hex prefixed to its message.
				throw e;
				}
			}
		}			
	}
