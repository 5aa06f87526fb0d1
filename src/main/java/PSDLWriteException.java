/**
 * Thrown when values can't be stored in a PSDL file. The message can be replaced, so the writer can
 * put the block and attribute in front of it.
 */
public class PSDLWriteException extends Exception
	{
	protected String message;

	public PSDLWriteException (String message)
		{
		this.message = message;
		}

	public void setMessage (String message)
		{
		this.message = message;
		}

	public String getMessage ()
		{
		return message;
		}
	}
