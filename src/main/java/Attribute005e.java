/**
 * A facade, id 0x5e.
 */
public class Attribute005e extends AttributeFacade
	{
	}
