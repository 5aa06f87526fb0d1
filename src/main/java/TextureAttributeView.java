import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Views a texture block attribute.
 */
public class TextureAttributeView extends BlockAttributeView implements ActionListener {

  /** The attribute viewed. */
  protected TextureAttribute attribute;

  /** The texture index field. */
  protected JTextField textField;

  /**
   * Creates a new view for the given attribute.
   */
  public TextureAttributeView(BlockAttribute attribute) {
    
    //initialize attribute reference
    this.attribute = (TextureAttribute) attribute;

    //create entry field
    textField = new JTextField();
    
    //set layout
    GridBagLayout layout = new GridBagLayout();
    panel.setLayout(layout);
    GridBagConstraints constraints = new GridBagConstraints();
    
    //add blank header
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    // Re-constrains the panel's first component, so the panel must already hold one when this
    // constructor runs.
    layout.setConstraints(panel.getComponent(0), constraints);
    
    //add texture index label
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    JLabel label = new JLabel("Index: ");
    panel.add(label, constraints);

    //add texture index field
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    // RELATIVE height puts the field on the next-to-last row, leaving the last row for the blank
    // filler.
    constraints.gridheight = GridBagConstraints.RELATIVE;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    textField.setText("" + this.attribute.ref);
    // Pressing Enter parses the field as base 16 and replaces the reference; text that is not
    // hexadecimal throws NumberFormatException.
    textField.addActionListener(this);
    // The minimum width keeps the field usable when the panel is squeezed.
    textField.setMinimumSize(new Dimension(50, 10));
    panel.add(textField, constraints);

    //add blank element
    constraints.fill = GridBagConstraints.BOTH;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    // The blank label fills all remaining space, so the label and field stay at the top left.
    constraints.gridheight = GridBagConstraints.REMAINDER;
    constraints.weighty = 1.0;
    panel.add(new JLabel(""), constraints);
  }

  //******************************ActionListener methods
  /**
   * Updates view to reflect data changed by the user.
   */
  public void actionPerformed(ActionEvent event) {
    
    //update texture reference
    attribute.ref = new TextureMapRef(Integer.parseInt(textField.getText(), 16), Config.getTextureList());
    
    //notify changes
    ((ListView) panel.getParent()).dataChanged();
  }

}
