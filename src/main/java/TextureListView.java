/*
 * Shows the texture list in a one-column editable table, with a TextureView as its data view and
 * first selection listener. Settled row selections pass the selected values to every registered
 * TextureSelectionListener, in the order added. The view's name is saved to and restored from a
 * TEXTURE_LIST_VIEW element. Dragging yields references to the selected rows, and the add and
 * remove actions change the model's list and then refresh the table.
 */
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A list view consisting of a single column, the texture name.
 * The associated data view shows the corresponding image.
 *
 */
public class TextureListView extends ListView
                             implements BlockSelectionListener {

    /** The set of texture selection listeners. */
    protected Vector textureSelectionListeners = new Vector();

    public TextureListView(String name) {
        super(name, "Name", null);
        initialize();
    }

    /**
     * The empty name given to super is replaced by setOptions from the element's NAME attribute.
     */
    public TextureListView(Element e) {
        super("", "-", null);
        initialize();
        setOptions(e);
        // A restored view shows the loaded list, as one opened from the menu does.
        setList(Config.getTextureList());
    }

    /**
     * The data view must be set before the listener is added, because the cast reads the dataView
     * that setDataView has just assigned.
     */
    protected void initialize() {
        setDataView(new TextureView());
        addTextureSelectionListener((TextureSelectionListener)dataView);
        jTable.setDefaultEditor(TextureMap.class, new TextureCellEditor());
        model.setEditable(true);
    }

    public void setOptions(Element e) {
        setName(e.getAttribute("NAME"));
    }

    public Element getOptions(Document doc) {
        Element e = doc.createElement("TEXTURE_LIST_VIEW");
        e.setAttribute("NAME", viewName);
        return e;
    }

    public void addTextureSelectionListener(TextureSelectionListener l) {
        textureSelectionListeners.add(l);
    }

    public void valueChanged(ListSelectionEvent e) {
        // Skipping adjusting events gives listeners one call per finished selection, not one per
        // mouse movement.
        if (e.getValueIsAdjusting())
            return;
        Object[] values = getSelectedValues();
        for (int i = 0; i < textureSelectionListeners.size(); i++) {
            TextureSelectionListener l = (TextureSelectionListener)textureSelectionListeners.elementAt(i);
            l.texturesSelected(values);
        }
    }

    public void blocksSelected(Object[] values) {
        if (values.length >= 1) {
        }
    }

    public Object drag() {
        int[] sel = jTable.getSelectedRows();
        TextureMapRef[] ret = new TextureMapRef[sel.length];
        for (int i = 0; i < sel.length; i++)
            ret[i] = new TextureMapRef((char)sel[i], (TextureList)model.getList());
        return ret;
    }

    public void drop(Object data) {
    }

    protected void removeSelectedRows() {
        // remove selected rows from the texture list in the model
        int[] sel = jTable.getSelectedRows();
        // Rows are removed from the highest index down, so each removal leaves the indices still
        // to remove unchanged; with rows 1 and 3 selected, 3 goes first and 1 still names the
        // right row.
        for (int i = sel.length-1; i >= 0; i--)
            model.getList().remove(sel[i]);
        model.fireTableDataChanged();
    }

    protected void addRow() {
        // The TextureMap constructor looks for the new entry's file under Config.texturePath.
        model.getList().add(new TextureMap("", Config.texturePath));
        model.fireTableDataChanged();
    }
}
