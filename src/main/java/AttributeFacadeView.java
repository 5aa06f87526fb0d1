import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Views an <code>AttributeFacade</code>: its vertex references, its two height references and its
 * two texture repeats, all in hex. Enter in a field stores the four values in the attribute.
 */
public class AttributeFacadeView extends VertexListAttributeView implements ActionListener {

    protected HexField h0, h1, xRepeat, yRepeat;

    public AttributeFacadeView(BlockAttribute attribute) {
        super(attribute);
        AttributeFacade facade = (AttributeFacade)attribute;
        h0 = addField("Bottom height", facade.h0.getIndex(), this);
        h1 = addField("Top height", facade.h1.getIndex(), this);
        xRepeat = addField("X repeat", facade.xRepeat, this);
        yRepeat = addField("Y repeat", facade.yRepeat, this);
    }

    public void actionPerformed(ActionEvent e) {
        AttributeFacade facade = (AttributeFacade)attribute;
        facade.h0 = new HeightRef((char)h0.getValue());
        // A sliver has a single height, stored as h0.
        facade.h1 = facade.isFacade() ? new HeightRef((char)h1.getValue()) : facade.h0;
        facade.xRepeat = (char)xRepeat.getValue();
        facade.yRepeat = (char)yRepeat.getValue();
    }
}
