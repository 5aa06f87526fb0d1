import java.util.Vector;

/**
 * A subclass of <code>Vector</code> with the <code>vertexAt</code> method. It also passes on
 * selections: of vertices to its <code>VertexSelectionListener</code>s, and of vertex references to
 * its <code>VertexRefSelectionListener</code>s.
 */
public class VertexList
extends Vector
{
protected Vector vertexSelectionListeners=new Vector();
protected Vector vertexRefSelectionListeners=new Vector();


///////////////////////////////////////////////////////////////////////////
// public methods ///////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////
public Vertex3D vertexAt( int index )
{
return (Vertex3D)super.elementAt(index);
}

public void addVertexSelectionListener( VertexSelectionListener listener )
{
vertexSelectionListeners.add(listener);
}
public void addVertexRefSelectionListener( VertexRefSelectionListener listener )
{
vertexRefSelectionListeners.add(listener);
}

public void verticesSelected( Object[] vertices )
{
for( int i=0; i<vertexSelectionListeners.size(); ++i )
	((VertexSelectionListener)vertexSelectionListeners.elementAt(i)).verticesSelected(vertices);
}
public void vertexRefsSelected( Object[] refs )
{
for( int i=0; i<vertexRefSelectionListeners.size(); ++i )
	((VertexRefSelectionListener)vertexRefSelectionListeners.elementAt(i)).vertexRefsSelected(refs);
}

}
