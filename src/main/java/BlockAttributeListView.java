import javax.swing.event.ListSelectionEvent;

/**
 * A list view of a block's attributes. The selected attribute is shown beside the list in its
 * <code>BlockAttributeView</code>.
 */
public class BlockAttributeListView extends ListView {

    public BlockAttributeListView(String name) {
        super(name, "Attribute", null);
    }

    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting())
            return;
        Object[] values = getSelectedValues();
        // Only the first selected attribute is shown; an empty selection clears the view.
        if (values.length >= 1) {
            setDataView(BlockAttributeView.getInstance((BlockAttribute)values[0]));
            setDividerLocation(0.5);
        } else
            setDataView(null);
    }

    public Object drag() {
        return null;
    }
}
