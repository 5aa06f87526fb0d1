import java.util.StringTokenizer;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Edits a <code>PerimeterVertex</code> in the form the table shows it: the vertex index and the
 * connecting block in hex, "vertex, block". Other text keeps the editor open.
 */
public class PerimeterVertexCellEditor extends DefaultCellEditor {

    protected PerimeterVertex value;

    public PerimeterVertexCellEditor() {
        super(new JTextField());
    }

    public boolean stopCellEditing() {
        try {
            StringTokenizer st = new StringTokenizer((String)super.getCellEditorValue(), ", ");
            value = new PerimeterVertex((char)Integer.parseInt(st.nextToken(), 16),
                                        (char)Integer.parseInt(st.nextToken(), 16));
        } catch (RuntimeException e) {
            return false;
        }
        return super.stopCellEditing();
    }

    public Object getCellEditorValue() {
        return value;
    }
}
