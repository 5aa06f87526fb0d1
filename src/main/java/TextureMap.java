import java.awt.Image;
import java.io.File;
import java.io.Serializable;
import java.util.Vector;

/**
 * A named texture and the image file found for it.
 *
 */
public class TextureMap implements Serializable {

    /**
     * The loader list is shared by all instances and filled by the first constructor or by
     * getImage; its order sets probe priority: TEX, then GIF, then JPG.
     */
    protected static Vector loaders = new Vector();
    protected File file = null;
    protected int loader = -1;
    protected transient Image image = null;
    protected String name;

    public TextureMap() {
        if (loaders.size() == 0)
            init();
    }

    public TextureMap(String name, String path) {
        if (loaders.size() == 0)
            init();
        this.name = name;
        boolean done = false;
        // The first extension whose file exists wins. If none exists, file stays null and loader
        // stays -1, so getImage returns null and getName returns "".
        for (int i = 0; i < loaders.size() && !done; i++) {
            TextureLoader loader = (TextureLoader)loaders.elementAt(i);
            String fileName = path + '/' + this.name + "." + loader.getExtension();
            File f = new File(fileName);
            if (f.exists()) {
                this.file = f;
                this.loader = i;
                done = true;
            }
        }
    }

    protected void init() {
        loaders.add(new TEX());
        loaders.add(new GIF());
        loaders.add(new JPG());
    }

    public Image getImage() {
        // The image is loaded once and kept; a null result is retried on the next call.
        if (image == null
            && file != null
            && loader != -1) {
            // A map read back from a stream was made by no constructor, so the list may be empty.
            if (loaders.size() == 0)
                init();
            // attempt to load image
            image = ((TextureLoader)loaders.elementAt(loader)).loadImage(file.getAbsolutePath());
        }
        return image;
    }

    public String getShortName() {
        return name;
    }

    /**
     * Returns the image name.
     *
     * @returns The image name.
     */
    public String getName() {
        if (file != null)
            return file.getName();
        else
            return "";
    }

    /**
     * Returns the image short name.
     *
     * @returns The image short name.
     */
    public String toString() {
        if (file != null) {
            String fn = getName();
            // Only the last extension is cut, so "brick.tex" gives "brick" and "a.b.gif" gives
            // "a.b".
            int pos = fn.lastIndexOf('.');
            if (pos != -1)
                fn = fn.substring(0, pos);
            return fn;
        } else
            return "";
    }
}
