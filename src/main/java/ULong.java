import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An unsigned 32-bit value, stored little-endian in a PSDL file.
 */
public class ULong
	{
	public static long parseULong (InputStream in)
		throws IOException
		{
		long lo = UShort.parseUShort(in).getCharValue();
		long hi = UShort.parseUShort(in).getCharValue();
		return lo | (hi << 16);
		}

	public static void write (long value, OutputStream out)
		throws IOException
		{
		UShort.write((char) value, out);
		UShort.write((char) (value >> 16), out);
		}
	}
