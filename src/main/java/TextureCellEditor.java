import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Edits a texture by its name. The new name is looked up in the texture folder.
 */
public class TextureCellEditor extends DefaultCellEditor {

    public TextureCellEditor() {
        super(new JTextField());
    }

    public Object getCellEditorValue() {
        return new TextureMap((String)super.getCellEditorValue(), Config.texturePath);
    }
}
