import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Views an <code>Attribute0060</code>: its vertex references and its height reference in hex.
 * Enter in the field stores the height reference in the attribute.
 */
public class Attribute0060View extends VertexListAttributeView implements ActionListener {

    protected HexField height;

    public Attribute0060View(BlockAttribute attribute) {
        super(attribute);
        height = addField("Height", ((Attribute0060)attribute).height.getIndex(), this);
    }

    public void actionPerformed(ActionEvent e) {
        ((Attribute0060)attribute).height = new HeightRef((char)height.getValue());
    }
}
