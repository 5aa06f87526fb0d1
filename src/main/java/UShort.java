import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A mutable unsigned 16-bit value, stored little-endian in a PSDL file.
 */
public class UShort
	{
	protected char value;

	public UShort (char value)
		{
		this.value = value;
		}

	/**
	 * Reads two bytes, low byte first. A stream that ends first throws EOFException.
	 */
	public static UShort parseUShort (InputStream in)
		throws IOException
		{
		int lo = in.read();
		int hi = in.read();
		if (hi == -1)
			throw new EOFException();
		return new UShort((char) (lo | (hi << 8)));
		}

	public char getCharValue ()
		{
		return value;
		}

	/**
	 * Adds n, wrapping at 16 bits, so 0 plus -1 gives 0xffff.
	 */
	public void add (int n)
		{
		value = (char) (value + n);
		}

	public static void write (char value, OutputStream out)
		throws IOException
		{
		out.write(value & 0xff);
		out.write(value >> 8);
		}

	/**
	 * Four hex digits, so 0x50 gives "0050".
	 */
	public static String toHexString (char value)
		{
		String s = Integer.toHexString(value);
		return "0000".substring(s.length()) + s;
		}

	public String toString ()
		{
		return toHexString(value);
		}
	}
