import java.util.StringTokenizer;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Edits a <code>Vertex3D</code> in the form the table shows it, "(x, y, z)". Text that is not
 * three numbers keeps the editor open.
 */
public class VertexCellEditor extends DefaultCellEditor {

    protected Vertex3D value;

    public VertexCellEditor() {
        super(new JTextField());
    }

    public boolean stopCellEditing() {
        try {
            StringTokenizer st = new StringTokenizer((String)super.getCellEditorValue(), "(, )");
            value = new Vertex3D(Float.parseFloat(st.nextToken()),
                                 Float.parseFloat(st.nextToken()),
                                 Float.parseFloat(st.nextToken()));
        } catch (RuntimeException e) {
            return false;
        }
        return super.stopCellEditing();
    }

    public Object getCellEditorValue() {
        return value;
    }
}
