import javax.swing.DefaultCellEditor;

/**
 * Edits a <code>VertexRef</code> as its index in hex, typed into a <code>HexField</code>.
 */
public class VertexRefCellEditor extends DefaultCellEditor {

    public VertexRefCellEditor() {
        super(new HexField());
    }

    /** Empty text keeps the editor open. */
    public boolean stopCellEditing() {
        return ((HexField)getComponent()).getText().length() != 0 && super.stopCellEditing();
    }

    public Object getCellEditorValue() {
        return new VertexRef((char)((HexField)getComponent()).getValue());
    }
}
