import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A data view that displays texture images.
 * The view is composed of:
 * <ol>
 * <li> Main JPanel
 * <li> Label containing text
 * <li> ScrollPane containing image component
 * <li> JPanel for each image
 * <li> Label containing image
 * <li> Label containing name
 * </ol>
 *
 */
public class TextureView extends DataView
                         implements TextureSelectionListener {

    protected JPanel panel = new JPanel();
    protected ScrollableJPanel imagePanel = new ScrollableJPanel();
    protected JScrollPane pane;

    /**
     * Stacks a caption above a 256 by 256 scroll pane whose panel lays the images out side by
     * side.
     */
    public TextureView() {
        // set up panel
        component = panel;
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        JLabel label = new JLabel("Images");
        // Zero alignment on both the label and the pane keeps them flush left in the vertical
        // BoxLayout.
        label.setAlignmentX(0);
        label.setAlignmentY(0);

        // panel that contains the images
        imagePanel.setLayout(new BoxLayout(imagePanel, BoxLayout.X_AXIS));
        // scrollpane that contains the panel
        pane = new JScrollPane(imagePanel);
        // need to set the preferred size
        pane.setPreferredSize(new Dimension(256, 256));
        pane.setViewportBorder(BorderFactory.createLineBorder(Color.black));
        pane.setAlignmentY(0);
        pane.setAlignmentX(0);

        panel.add(label);
        panel.add(pane);
    }

    /**
     * Sets up the view when new items are selected.
     *
     * @param values Objects referred to by the selected list items.
     *               This is presumably a list of textures
     */
    public void texturesSelected(Object[] values) {
        // clear out old images
        imagePanel.removeAll();
        // Every value must be a TextureMap, or the cast throws ClassCastException. An empty array
        // leaves the panel empty.
        for (int i = 0; i < values.length; i++) {
            TextureMap texture = (TextureMap)values[i];
            // add the texture to the image panel
            JPanel p = new JPanel();
            // use BoxLayout so the image can be above the name
            p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
            JLabel l = new JLabel();
            l.setBorder(BorderFactory.createEtchedBorder());
            // A texture with no image file, or one whose loader returns null, shows "No image"
            // instead.
            Image image = texture.getImage();
            if (image != null) {
                l.setIcon(new ImageIcon(image));
                l.setText(null);
            } else {
                l.setIcon(null);
                l.setText("No image");
            }
            p.add(l);
            // The caption is the file name including its extension, or empty when no file was
            // found.
            l = new JLabel(texture.getName());
            l.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            p.add(l);
            imagePanel.add(p);
        }
        // update all components
        imagePanel.revalidate();
    }
}
