/*
 * Caches Java 3D textures by texture short name, building each one from the texture map's image on
 * its first request. A map or image that is missing yields null and stores nothing, so a later
 * call tries again.
 */
import java.awt.Image;
import java.util.Hashtable;

import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Texture;
import javax.media.j3d.Texture2D;

public class TextureStore extends Hashtable {

    public Texture2D getTexture(TextureMapRef ref) {
        TextureMap map = ref.getTextureMap();
        if (map == null)
            return null;
        Texture2D ret = (Texture2D)get(map.getShortName());
        if (ret == null) {
            Image image = map.getImage();
            if (image == null)
                return null;
            // The image becomes a base-level RGBA texture whose size comes from the converted
            // image component.
            com.sun.j3d.utils.image.TextureLoader loader = new com.sun.j3d.utils.image.TextureLoader(image, null);
            ImageComponent2D imageComponent = loader.getImage();
            ret = new Texture2D(Texture.BASE_LEVEL, Texture.RGBA,
                                imageComponent.getWidth(), imageComponent.getHeight());
            ret.setImage(0, imageComponent);
            put(map.getShortName(), ret);
        }
        return ret;
    }
}
