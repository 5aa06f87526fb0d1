/**
 * Views a facade of id 0x5e.
 */
public class Attribute005eView extends AttributeFacadeView {

    public Attribute005eView(BlockAttribute attribute) {
        super(attribute);
    }
}
