import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Views the vertex references of a <code>VertexListAttribute</code> in a
 * <code>VertexRefListView</code>, with room above it for the fields of its subclasses.
 */
public class VertexListAttributeView extends BlockAttributeView {

    /** The vertex references. */
    protected VertexRefListView refView = new VertexRefListView("Vertices");

    /** Labels and fields, two to a row. */
    protected JPanel fields = new JPanel(new GridLayout(0, 2));

    public VertexListAttributeView(BlockAttribute attribute) {
        this.attribute = attribute;
        // Replaces the placeholder label of the no-argument constructor.
        panel.removeAll();
        panel.setLayout(new BorderLayout());
        panel.add(fields, BorderLayout.NORTH);
        refView.setList(((VertexListAttribute)attribute).getVertexRefs());
        panel.add(refView, BorderLayout.CENTER);
    }

    /**
     * Adds a labelled hex field holding value. Enter in it reaches listener.
     */
    protected HexField addField(String name, char value, ActionListener listener) {
        HexField field = new HexField();
        field.setText(Integer.toHexString(value));
        field.addActionListener(listener);
        fields.add(new JLabel(name));
        fields.add(field);
        return field;
    }
}
