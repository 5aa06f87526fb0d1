/**
 * Loads .jpg textures, through the same image reader as GIF.
 */
public class JPG extends GIF
{
	public String getExtension ()
		{
		return "jpg";
		}
	}
