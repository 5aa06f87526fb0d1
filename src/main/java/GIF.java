import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Loads .gif textures.
 */
public class GIF extends TextureLoader
{
	public String getExtension ()
		{
		return "gif";
		}

	/**
	 * Read failures are logged and give null, as TEX does.
	 */
	public Image loadImage (String filename)
		{
		try
			{
			return ImageIO.read(new File(filename));
			}
		catch (IOException e)
			{
			System.err.println("Couldn't read texture. (" + filename + ")");
			return null;
			}
		}
	}
