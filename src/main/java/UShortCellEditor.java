import javax.swing.DefaultCellEditor;

/**
 * Edits a <code>UShort</code> in hex, typed into a <code>HexField</code>.
 */
public class UShortCellEditor extends DefaultCellEditor {

    public UShortCellEditor() {
        super(new HexField());
    }

    /** Empty text keeps the editor open. */
    public boolean stopCellEditing() {
        return ((HexField)getComponent()).getText().length() != 0 && super.stopCellEditing();
    }

    public Object getCellEditorValue() {
        return new UShort((char)((HexField)getComponent()).getValue());
    }
}
