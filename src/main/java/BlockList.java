import java.util.Vector;

/**
 * A subclass of <code>Vector</code> with the <code>blockAt</code> method.
 */
public class BlockList
extends Vector
{


///////////////////////////////////////////////////////////////////////////
// public methods ///////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////
public Block blockAt( int index )
{
// Throws ClassCastException if the element is not a Block.
return (Block)super.elementAt(index);
}

}
