import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A block attribute representing a texture.
 */
public class TextureAttribute extends BlockAttribute {

  /** Reference to a texture in the texture list. */
  public TextureMapRef ref;

  /**
   * Creates a new TextureAttribute with id 0x0050.
   */
  public TextureAttribute() {
    id = 0x0050;
  }

  //******************************Loaded methods
  /**
   * Reads the texture reference.
   */
  public long read(InputStream inputStream, long streamPos) throws IOException {
    
    //texture reference
    ref = new TextureMapRef(UShort.parseUShort(inputStream).getCharValue() - 1, Config.getTextureList());
    
    return 1;
  }

  /**
   * Writes the attribute to an output stream.
   */
  public void write(OutputStream outputStream) throws IOException {
    // The id is followed by the reference.
    UShort.write(id, outputStream);
    ref.write(outputStream);
  }

  /**
   * Adds offsets to texture fields.
   */
  public void addOffsets(int vertexOffset, int surfaceOffset, int textureOffset, int blockOffset) {
    // The sum is narrowed to a char, keeping the low 16 bits. Index 3 with offset 10 gives 13,
    // while values past 65535 wrap.
    ref.setIndex((char) (textureOffset + ref.getIndex()));
  }

  /**
   * Returns a string representation of the attribute.
   */
  public String toString() {
    return "" + UShort.toHexString(id) +
      " texture: " +
      ref;
  }

  /**
   * Returns the length of this block attribute.
   */
  public long getLength() {
    // Fixed, whatever the reference holds.
    return 2;
  }
  
}
