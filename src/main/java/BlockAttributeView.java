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
 * Maps an attribute's exact class to its view class. It stays null until the first getInstance
 * call fills it through init.
 */
protected static Hashtable attributeTypes=null;

protected JPanel panel;
protected BlockAttribute attribute;

//vertex array
protected UShortListView view=null;

/**
 * With no attribute, only a placeholder label is shown and view stays null.
 */
public BlockAttributeView()
{
initialize();
JLabel test=new JLabel("Value");
panel.add(test);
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

/**
 * Must run before panel is used. Setting component makes the panel the part that DataView
 * displays.
 */
protected void initialize()
{
panel=new JPanel();
component=panel;
}

// Classes are looked up lazily by name via reflection
static Class textureAttributeClass, textureAttributeViewClass;
static Class attribute005eClass, attribute005eViewClass;
static Class attribute0060Class, attribute0060ViewClass;
static Class attributeFacadeClass, attributeFacadeViewClass;
static Class vertexListAttributeClass, vertexListAttributeViewClass;
static Class blockAttributeViewClass, blockAttributeClass;

/**
 * Turns a missing class into an Error, which the catch blocks in getInstance do not handle.
 */
static Class loadClass( String name )
{
try{
	return Class.forName(name);
} catch( ClassNotFoundException exception ){
	throw new NoClassDefFoundError(exception.getMessage());
}
}

protected static void init()
{
attributeTypes=new Hashtable();
attributeTypes.put( textureAttributeClass!=null ?
	textureAttributeClass :
	(textureAttributeClass=loadClass("TextureAttribute")),
			textureAttributeViewClass !=null ?
			textureAttributeViewClass :
			(textureAttributeViewClass=loadClass("TextureAttributeView")) );
attributeTypes.put( attribute005eClass!=null ?
	attribute005eClass :
	(attribute005eClass=loadClass("Attribute005e")),
			attribute005eViewClass !=null ?
			attribute005eViewClass :
			(attribute005eViewClass=loadClass("Attribute005eView")) );
}

public static BlockAttributeView getInstance( BlockAttribute battribute )
{
if( attributeTypes==null )
	init();
try{
	// The table matches only the exact runtime class. Otherwise the isInstance checks below run in
	// order, the first match wins, and BlockAttributeView is the fallback.
	Class c=(Class)attributeTypes.get(battribute.getClass());
	if( c==null )
		if( (attribute0060Class!=null ? attribute0060Class :
			(attribute0060Class=loadClass("Attribute0060"))).isInstance(battribute))
			c=attribute0060ViewClass!=null ? attribute0060ViewClass :
				(attribute0060ViewClass=loadClass("Attribute0060View"));
		else if( (attributeFacadeClass!=null ? attributeFacadeClass :
			(attributeFacadeClass=loadClass("AttributeFacade"))).isInstance(battribute))
			c=attributeFacadeViewClass!=null ? attributeFacadeViewClass :
				(attributeFacadeViewClass=loadClass("AttributeFacadeView"));
		else if( (vertexListAttributeClass!=null ? vertexListAttributeClass :
			(vertexListAttributeClass=loadClass("VertexListAttribute"))).isInstance(battribute))
			c=vertexListAttributeViewClass!=null ? vertexListAttributeViewClass :
				(vertexListAttributeViewClass=loadClass("VertexListAttributeView"));
		else
			c=blockAttributeViewClass!=null ? blockAttributeViewClass :
				(blockAttributeViewClass=loadClass("BlockAttributeView"));
	// Every view class needs a public constructor that takes exactly a BlockAttribute. Without
	// one, a NoSuchMethodException is logged and null is returned.
	Constructor con=c.getConstructor(new Class[]{
		blockAttributeClass!=null ? blockAttributeClass :
		(blockAttributeClass=loadClass("BlockAttribute")) });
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
// Reached only after a logged reflective failure, so callers must handle null.
return null;
}

}
