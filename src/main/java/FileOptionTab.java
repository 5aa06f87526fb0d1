import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 The panel on the Options window that contains file path attributes.
*/
public class FileOptionTab extends JPanel implements OptionTab{

    protected JTextField openPath;
    protected JTextField savePath;
    protected JTextField texturePath;

    /** Constructor: create panel containing file path options. */
    public FileOptionTab(){
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints gridLabel = new GridBagConstraints();
        GridBagConstraints gridText = new GridBagConstraints();
        setLayout(gridbag);

        // Create labels and constraints
        gridLabel.anchor = GridBagConstraints.NORTHWEST;
        // A RELATIVE-width label followed by a REMAINDER-width field puts each pair on one row.
        gridLabel.gridwidth = GridBagConstraints.RELATIVE;
        gridLabel.weightx = 0.0;
        gridLabel.fill = GridBagConstraints.NONE;
        gridText.anchor = GridBagConstraints.NORTHWEST;
        gridText.gridwidth = GridBagConstraints.REMAINDER;
        // Only the fields take weightx, so extra width goes to them and the labels keep their
        // size.
        gridText.weightx = 1.0;
        gridText.fill = GridBagConstraints.HORIZONTAL;

        // Set up text fields
        add(new JLabel("Open path"), gridLabel);
        // Fields start with the current Config values.
        openPath = new JTextField(Config.openPath);
        add(openPath, gridText);
        // The last row is REMAINDER with weighty 1, so it takes the spare height and, with
        // NORTHWEST anchors, the rows stay at the top.
        gridLabel.gridheight = GridBagConstraints.RELATIVE;
        gridText.gridheight = GridBagConstraints.RELATIVE;
        add(new JLabel("Save path"), gridLabel);
        savePath = new JTextField(Config.savePath);
        add(savePath, gridText);
        gridLabel.gridheight = GridBagConstraints.REMAINDER;
        gridLabel.weighty = 1.0;
        gridText.gridheight = GridBagConstraints.REMAINDER;
        gridText.weighty = 1.0;
        add(new JLabel("Texture path"), gridLabel);
        texturePath = new JTextField(Config.texturePath);
        add(texturePath, gridText);
    }

    /**
     * Copies the entered paths into the global options.
     */
    public void apply(){
        // Set paths to those in textfields
        Config.openPath = openPath.getText();
        Config.savePath = savePath.getText();
        Config.texturePath = texturePath.getText();
    }

    // Implement toString() to return title of tab
    public String toString(){return "File";}
}
