/**
 * Is told which vertex references were selected.
 */
public interface VertexRefSelectionListener
{
public void vertexRefsSelected( Object[] values );
}
