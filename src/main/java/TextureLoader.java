/*
 * Gives TextureMap an extension to probe for and an image loader; both return null here.
 */
import java.awt.Image;

public class TextureLoader {
    public String getExtension() {
        return null;
    }

    public Image loadImage(String fileName) {
        return null;
    }
}
