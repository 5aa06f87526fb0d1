import java.awt.dnd.DropTargetDropEvent;

import javax.swing.event.ListSelectionEvent;

/**
 * A list view.
 * A JTable containing unsigned short values.
 *
 */
public class UShortListView extends ListView {

    /**
     * Builds a single "Data" column of unsigned short values that can be edited in place.
     */
    public UShortListView(String name) {
        super(name, "Data", null);
        jTable.setDefaultEditor(UShort.class, new UShortCellEditor());
        model.setEditable(true);
    }

    public void valueChanged(ListSelectionEvent e) {
    }

    public Object drag() {
        return null;
    }

    public void drop(VertexRef[] refs, DropTargetDropEvent dtde) {
        int row = jTable.rowAtPoint(dtde.getLocation());
        // -1 means the drop point is below the last row, so the values are appended.
        if (row == -1)
            // add to bottom of list if not pointing at a row
            row = jTable.getRowCount();

        // row++ keeps the dropped values contiguous and in order; three refs dropped on row 2 land
        // in rows 2, 3 and 4. Each value is the referenced vertex index.
        for (int i = 0; i < refs.length; i++)
            model.getList().add(row++, new UShort(refs[i].getIndex()));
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
        // A new row starts at value 0.
        model.getList().add(new UShort((char)0));
        model.fireTableDataChanged();
    }

}
