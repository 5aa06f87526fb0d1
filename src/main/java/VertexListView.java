/*
 * Shows the vertex list in an editable table and adds a Translate menu item that moves the
 * selected vertices by typed offsets. A settled row selection is passed to the vertex list.
 * vertexRefsSelected goes the other way and selects and scrolls to the referenced rows. The view's
 * name is saved to and restored from a VERTEX_LIST_VIEW element. Dragging yields VertexRefs for
 * the selected row indices, and the add and remove actions change the model's list and refresh the
 * table.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A list view.
 * A JTable containing Vertex3Ds, appropriate for displaying and editing
 * a vertex list.
 *
 */
public class VertexListView extends ListView
                            implements VertexRefSelectionListener {

    public VertexListView(String name) {
        super(name, "Coordinate (X, Y, Z)", null);
        initialize();
    }

    /**
     * The empty name given to super is replaced by setOptions from the element's NAME attribute.
     */
    public VertexListView(Element e) {
        super("", "-", null);
        initialize();
        setOptions(e);
        // A restored view shows the loaded list, as one opened from the menu does.
        setList(Config.getVertexList());
    }

    protected void initialize() {
        // The item's action command is its text by default, which is the string that
        // actionPerformed compares against.
        JMenuItem translateVertices = new JMenuItem("Translate...");
        translateVertices.addActionListener(this);
        menu.add(translateVertices);
        jTable.setDefaultEditor(Vertex3D.class, new VertexCellEditor());
        model.setEditable(true);
    }

    public void setOptions(Element e) {
        setName(e.getAttribute("NAME"));
    }

    public Element getOptions(Document doc) {
        Element e = doc.createElement("VERTEX_LIST_VIEW");
        e.setAttribute("NAME", viewName);
        return e;
    }

    public void actionPerformed(ActionEvent ev) {
        // Every other command is left to ListView's own handling.
        if ("Translate...".equals(ev.getActionCommand()))
            translateSelectedVertices();
        else
            super.actionPerformed(ev);
    }

    /**
     * All three offsets are parsed before any vertex changes, so text that is not a number makes
     * parseFloat throw and leaves every vertex as it was. For example, offsets 1.5, 0 and 0 move
     * vertex (0, 2, 0) to (1.5, 2, 0).
     */
    protected void translateSelectedVertices() {
        // bring up a dialog that gets delta values for xyz
        JPanel p = new JPanel();
        JLabel xLabel = new JLabel("X");
        JLabel yLabel = new JLabel("Y");
        JLabel zLabel = new JLabel("Z");
        JTextField xVal = new JTextField("0");
        JTextField yVal = new JTextField("0");
        JTextField zVal = new JTextField("0");
        p.setLayout(new GridBagLayout());
        GridBagConstraints gc1 = new GridBagConstraints();
        GridBagConstraints gc2 = new GridBagConstraints();
        gc1.anchor = GridBagConstraints.NORTHWEST;
        gc1.gridwidth = GridBagConstraints.RELATIVE;
        gc1.weightx = 0.0;
        gc1.fill = GridBagConstraints.NONE;
        gc2.anchor = GridBagConstraints.NORTHWEST;
        gc2.gridwidth = GridBagConstraints.REMAINDER;
        gc2.weightx = 1.0;
        gc2.fill = GridBagConstraints.HORIZONTAL;
        p.add(xLabel, gc1);
        p.add(xVal, gc2);
        p.add(yLabel, gc1);
        p.add(yVal, gc2);
        p.add(zLabel, gc1);
        p.add(zVal, gc2);

        // With no options array the dialog shows standard OK and Cancel buttons, and closing the
        // window returns a value other than OK_OPTION, which changes nothing.
        int ret = JOptionPane.showOptionDialog(Config.mainWindow, p,
            "Translate selected vertices",
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
            null, null, null);
        if (ret == JOptionPane.OK_OPTION) {
            // move specified vertices by the specified values
            float dx = Float.parseFloat(xVal.getText());
            float dy = Float.parseFloat(yVal.getText());
            float dz = Float.parseFloat(zVal.getText());
            int[] sel = jTable.getSelectedRows();
            for (int i = 0; i < sel.length; i++) {
                Vertex3D vertex = ((VertexList)model.getList()).vertexAt(sel[i]);
                vertex.x += dx;
                vertex.y += dy;
                vertex.z += dz;
                // Each changed row gets its own update event, so only those rows are redrawn.
                model.fireTableRowsUpdated(sel[i], sel[i]);
            }
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        // Skipping adjusting events means the list is told once, after the selection settles.
        if (e.getValueIsAdjusting())
            return;
        Object[] values = getSelectedValues();
        ((VertexList)getList()).verticesSelected(values);
    }

    /**
     * Rows are selected in the order the references arrive, and the view scrolls to the row of the
     * first reference, not the lowest one; references to 7 and 2 select both rows and show row 7
     * at the top.
     */
    public void vertexRefsSelected(Object[] values) {
        if (values.length >= 1) {
            jTable.clearSelection();
            char first = 0;
            for (int i = 0; i < values.length; i++) {
                char row = ((VertexRef)values[i]).getIndex();
                if (i == 0)
                    first = row;
                jTable.addRowSelectionInterval(row, row);
            }
            tableScrollPane.getViewport().setViewPosition(jTable.getCellRect(first, 0, true).getLocation());
        }
    }

    public Object drag() {
        // Each selected row index, cast to char, becomes a VertexRef.
        int[] sel = jTable.getSelectedRows();
        VertexRef[] ret = new VertexRef[sel.length];
        for (int i = 0; i < sel.length; i++)
            ret[i] = new VertexRef((char)sel[i]);
        return ret;
    }

    protected void removeSelectedRows() {
        // remove selected rows from the vertex list in the model
        int[] sel = jTable.getSelectedRows();
        // Rows are removed from the highest index down, so earlier removals do not shift rows
        // still to remove.
        for (int i = sel.length-1; i >= 0; i--)
            model.getList().remove(sel[i]);
        model.fireTableDataChanged();
    }

    protected void addRow() {
        // A default vertex is appended at the end of the list.
        model.getList().add(new Vertex3D());
        model.fireTableDataChanged();
    }
}
