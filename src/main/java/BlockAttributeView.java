/*
 * Builds a Swing editor for a block attribute, choosing the view class from the attribute's
 * runtime class. A static table, filled on first use, maps exact classes to view classes. If there
 * is no entry, instanceof checks pick a view, with this class as the fallback. The chosen class is
 * built by reflection, and errors are printed and give null.
 */
import java.awt.BorderLayout;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The view and editor for a <code>BlockAttribute</code>.
 */
public class BlockAttributeView
extends DataView
{
/**
 * Lookups match the exact class only, so subclasses fall through to the instanceof checks.
 */
protected static Hashtable attributeTypes=null;

protected JPanel panel;
protected BlockAttribute attribute;

//vertex array
protected UShortListView view=null;

public BlockAttributeView()
{
initialize();
JLabel placeholder=new JLabel("Value");
panel.add(placeholder);
}


public BlockAttributeView( BlockAttribute attribute )
{
// instance initialization
initialize();

panel.setLayout(new BorderLayout());

// vertex array
view=new UShortListView("Data");
view.setList(attribute.data);
panel.add(view, BorderLayout.CENTER);

}

protected void initialize()
{
panel=new JPanel();
// The inherited component must be the panel before children are added to it.
component=panel;
}

protected static void init()
{
attributeTypes=new Hashtable();
attributeTypes.put( TextureAttribute.class, TextureAttributeView.class );
attributeTypes.put( Attribute005e.class, Attribute005eView.class );
}

public static BlockAttributeView getInstance( BlockAttribute battribute )
{
if( attributeTypes==null )
	init();
try{
	Class c=(Class)attributeTypes.get(battribute.getClass());
	// Check order matters: an attribute matching several types gets the first view listed.
	if( c==null )
		if( Attribute0060.class.isInstance(battribute))
			c=Attribute0060View.class;
		else if( AttributeFacade.class.isInstance(battribute))
			c=AttributeFacadeView.class;
		else if( VertexListAttribute.class.isInstance(battribute))
			c=VertexListAttributeView.class;
		else
			c=BlockAttributeView.class;
	// Every candidate view needs a public constructor taking BlockAttribute, or this throws
	// NoSuchMethodException.
	Constructor con=c.getConstructor(new Class[]{ BlockAttribute.class });
	Object[] args={ battribute };
	return (BlockAttributeView)con.newInstance(args);
} catch( InvocationTargetException exception ){
	Throwable t=exception.getTargetException();
	System.err.println(t);
	t.printStackTrace(System.err);
} catch( NoSuchMethodException exception ){
	System.err.println(exception);
} catch( IllegalAccessException exception ){
	System.err.println(exception);
} catch( InstantiationException exception ){
	System.err.println(exception);
}
// Reached only after a caught failure, so callers must handle null.
return null;
}

}
