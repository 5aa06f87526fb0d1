import java.awt.dnd.DropTargetDropEvent;

import javax.swing.event.ListSelectionEvent;

/**
 * A list view.
 * A JTable containing vertex references.
 *
 */
public class VertexRefListView extends ListView {

    public VertexRefListView(String name) {
        // Builds a single "Vertex" column of vertex references that can be edited in place.
        super(name, "Vertex", null);
        jTable.setDefaultEditor(VertexRef.class, new VertexRefCellEditor());
        model.setEditable(true);
    }

    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting())
            return;
        Object[] values = getSelectedValues();
        // The settled selection is sent to the shared vertex list so it can select the referenced
        // vertices.
        Config.getVertexList().vertexRefsSelected(values);
    }

    public Object drag() {
        return null;
    }

    public void drop(VertexRef[] refs, DropTargetDropEvent dtde) {
        int row = jTable.rowAtPoint(dtde.getLocation());
        // -1 means the drop point is below the last row, so the references are appended.
        if (row == -1)
            // add to bottom of list if not pointing at a row
            row = jTable.getRowCount();
        // The dropped reference objects themselves are inserted, contiguous and in order from the
        // drop row.
        for (int i = 0; i < refs.length; i++)
            model.getList().add(row++, refs[i]);
        model.fireTableDataChanged();
    }

    protected void removeSelectedRows() {
        // remove selected rows from the list in the model
        int[] sel = jTable.getSelectedRows();
        // Removal runs from the highest index down so remaining indices stay valid.
        for (int i = sel.length-1; i >= 0; i--)
            model.getList().remove(sel[i]);
        model.fireTableDataChanged();
    }

    protected void addRow() {
        // A new row refers to vertex index 0.
        model.getList().add(new VertexRef((char)0));
        model.fireTableDataChanged();
    }

}
