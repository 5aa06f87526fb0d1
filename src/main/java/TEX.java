import java.awt.Image;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JLabel;

/**
 * Loads .tex textures. Three 16-bit header values (width, height, type) select the pixel format.
 * Other types print a message and give null.
 */
public class TEX extends TextureLoader
{
	public String getExtension ()
		{
		return "tex";
		}
	
	public Image loadImage (String filename)
		{
		Image img = null;
		
		try (FileInputStream in = new FileInputStream(filename))
			{
			char width = UShort.parseUShort(in).getCharValue();
			char height = UShort.parseUShort(in).getCharValue();
			char type = UShort.parseUShort(in).getCharValue();
			
			switch (type)
				{
				case 1:		// indexed
					img = indexed(width, height, in);
					break;
				case 17:	// RGB
					img = rgb(width, height, in);
					break;
				case 18:	// RGBA
					img = rgba(width, height, in);
					break;
				default:
					System.err.println("Unsupported texture format. Type = " + (int) type);
					break;
				}
			}
		catch (IOException e)
			{
			// Read failures are logged and give null instead of throwing.
			System.err.println("Couldn't read texture. (" + filename + ")");
			}
		
		return img;
		}
	
	protected Image indexed (int width, int height, InputStream in) 
		throws IOException
		{
		int mipmapRepetition = 1;
		
		// All four values must be read to reach the pixel data, even those left unused.
		char filtType = UShort.parseUShort(in).getCharValue();
		char firstColor = UShort.parseUShort(in).getCharValue();
		char hsize = UShort.parseUShort(in).getCharValue();
		char vsize = UShort.parseUShort(in).getCharValue();
		
		if ((filtType == 0x07) || (filtType == 0x04))	//mipmapped
			mipmapRepetition = 1;
		else
			mipmapRepetition = 1;

		// The palette holds 256 four-byte entries in blue, green, red, alpha order. They are split
		// into channel arrays for the color model.
		byte[] clut = new byte[1024];	// 256 entries * 4 bytes / entry
		in.read(clut, 0, 1024);
		
		byte red[] = new byte[256];
		byte green[] = new byte[256];
		byte blue[] = new byte[256];
		byte alpha[] = new byte[256];
		
		for (int i = 0, j = 0; j < clut.length; i++, j+=4)
			{
			blue[i] = clut[j];
			green[i] = clut[j+1];
			red[i] = clut[j+2];
			alpha[i] = clut[j+3];
			}
		
		IndexColorModel clr = 
			new IndexColorModel(
				8, 	// bits required per pixel (must = 1, 2, 4, 8, or 16)
				256,		// map size
				red,		// red value mappings
				green,		// green values
				blue,		// blue values
				alpha);		// transparency values
		
		// The height is height * (2 - 1/2^(levels-1)). One level gives the height itself, and two
		// give 1.5 times it, so 64 becomes 96.
		int desiredHeight = (int) (height * (2.0 - 1.0 / (1 << (mipmapRepetition-1))));
		
		byte pixels[] = new byte[width * desiredHeight];
		
		// For each mipmap level
		for (int level = 1; level <= mipmapRepetition; level++)
			{
			// For each line
			for (int line = 0; line < height / level; line++)
				{
				// For each column
				for (int col = 0; col < width; col++)
					{
					int pix;
					// Columns beyond the level's width are filled with 0, not read. Level 2 of a
					// 64-wide image reads 32 and pads 32.
					if (col < width / level)
						pix = in.read();
					else
						pix = 0;
					if (pix == -1) System.err.println("Read too much!");
				
					// Lines are stored bottom-up, which flips the image vertically.
					pixels[(((height-line-1) * width) + col)] = (byte) (pix & 0xff);
					}
				}
			}

		MemoryImageSource mis = 
			new MemoryImageSource(
				width, desiredHeight,	// image width and height
				clr,	// ColorModel r, g, b, alpha mappings
				pixels, 0, width);	// pixel array and offset of first pixel, # of pixels in a line
		

		return new JLabel().createImage(mis);
		}
	
	protected Image rgb (int width, int height, InputStream in)
		throws IOException
		{
		// All four values must be read to reach the pixel data.
		char filtType = UShort.parseUShort(in).getCharValue();
		char firstColor = UShort.parseUShort(in).getCharValue();
		char hsize = UShort.parseUShort(in).getCharValue();
		char vsize = UShort.parseUShort(in).getCharValue();
	
		int pixels[] = new int[width * height];
		
		int a = 255;
		
		for (int line = 0; line < height; line++)
			{
			for (int col = 0; col < width; col++)
				{
				int r = in.read();
				int g = in.read();
				int b = in.read();
				
				// Each texel is three bytes in red, green, blue order. Alpha is fixed at 255, so
				// the texels are opaque.
				pixels[(((height-line-1) * width) + col)] = (a << 24) + (r << 16) + (g << 8) + (b << 0);
				}
			}

		MemoryImageSource mis = 
			new MemoryImageSource(
				width, height,	// image width and height
				pixels, 0, width);	// pixel array and offset of first pixel, # of pixels in a line
		return new JLabel().createImage(mis);
		}

	protected Image rgba (int width, int height, InputStream in)
		throws IOException
		{
		int mipmapRepetition = 1;
		
		char filtType = UShort.parseUShort(in).getCharValue();
		char firstColor = UShort.parseUShort(in).getCharValue();
		char hsize = UShort.parseUShort(in).getCharValue();
		char vsize = UShort.parseUShort(in).getCharValue();

		// Only filter type 0x07 gives a second level here.
		if (filtType == 0x07)	//mipmapped
			mipmapRepetition = 2;
		else
			mipmapRepetition = 1;
		
		int desiredHeight = (int) (height * (2.0 - 1.0 / (1 << (mipmapRepetition-1))));
		
		int pixels[] = new int[width * desiredHeight];
		
		// For each mipmap level
		for (int level = 1; level <= mipmapRepetition; level++)
			{
			// For each line
			for (int line = 0; line < height / level; line++)
				{
				// For each column
				for (int col = 0; col < width; col++)
					{
					// Padding texels are black with full alpha.
					int r=0,g=0,b=0,a=0xff;
					
					if (col < width / level)
						{
						r = in.read();
						g = in.read();
						b = in.read();
						a = in.read();
						}
					
					// Each level is flipped within its own rows; level 2 goes below the base image.
					pixels[(((height * (level-1) + height/level - line - 1) * width) + col)] = (a << 24) + (r << 16) + (g << 8) + (b << 0);
					}
				}
			}

		MemoryImageSource mis = 
			new MemoryImageSource(
				width, desiredHeight,	// image width and height
				pixels, 0, width);	// pixel array and offset of first pixel, # of pixels in a line
		
		return new JLabel().createImage(mis);
		}
	}
