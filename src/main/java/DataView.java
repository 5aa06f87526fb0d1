/*
 * Holds one AWT Component, which getComponent returns as it is.
 */
import java.awt.Component;

public
class
    DataView
{
    protected Component         component;

	public
    Component
	getComponent()
	{
		return component;
	}
}
