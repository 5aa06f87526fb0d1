/**
 * Is told which vertices were selected.
 */
public interface VertexSelectionListener
{
public void verticesSelected( Object[] values );
}
