import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A 32-bit IEEE 754 float, stored little-endian in a PSDL file.
 */
public class CFloat
	{
	public static float parseCFloat (InputStream in)
		throws IOException
		{
		return Float.intBitsToFloat((int) ULong.parseULong(in));
		}

	public static void write (float value, OutputStream out)
		throws IOException
		{
		ULong.write(Float.floatToRawIntBits(value), out);
		}
	}
