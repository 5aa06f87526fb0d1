/*
 * Modal options dialog that holds one tab per settings area and applies or discards their settings
 * through its buttons. Every tab is an OptionTab, and apply calls each tab's apply in tab order.
 * SAVE applies and also writes the options through Config, OK applies and closes, Apply applies
 * and stays open, and Cancel only hides the dialog.
 */
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class OptionDialog extends JDialog implements ActionListener
{
  /**
   * Every component added here must be an OptionTab, because apply casts each one to that type.
   */
  JTabbedPane tabs = new JTabbedPane();

  public OptionDialog(Component parentComponent)
  {
    super(JOptionPane.getFrameForComponent(parentComponent),
          "Options", true);

    JPanel container = new JPanel();
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    container.setLayout(gridbag);

    // option tabs
    tabs.addTab("File", null, new FileOptionTab(), "File options");
    // Each view tab gets the view list for its kind from Config.
    tabs.addTab("Block lists", null,
    new ViewOptionTab(Config.blockListViews), "Block list options");
    tabs.addTab("Vertex lists", null,
    new ViewOptionTab(Config.vertexListViews), "Vertex list options");
    tabs.addTab("Texture lists", null,
    new ViewOptionTab(Config.textureListViews), "Texture list options");
    tabs.addTab("Terrain", null,
    new TerrainOptionTab(Config.terrain), "Terrain options");
    tabs.addTab("Terrain views", null,
    new ViewOptionTab(Config.terrainViews), "Terrain view options");

    // add tabs
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0d;
    c.weighty = 1.0d;
    c.gridwidth = GridBagConstraints.REMAINDER;
    // RELATIVE height keeps the tabs above the button row, which takes the last row.
    c.gridheight = GridBagConstraints.RELATIVE;
    container.add(tabs, c);

    // add buttons
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.SOUTHEAST;
    c.weighty = 0.0d;
    c.gridwidth = 1;
    c.gridheight = GridBagConstraints.REMAINDER;

    JButton btn;
    btn = new JButton("SAVE");
    btn.addActionListener(this);
    // SAVE alone takes the spare width and sits at the left, which pushes the other buttons to the
    // right.
    c.anchor = GridBagConstraints.SOUTHWEST;
    c.weightx = 1.0d;
    container.add(btn, c);

    c.anchor = GridBagConstraints.SOUTHEAST;
    c.weightx = 0.0d;
    btn = new JButton("OK");
    btn.addActionListener(this);
    container.add(btn, c);

    btn = new JButton("Cancel");
    btn.addActionListener(this);
    // RELATIVE makes Cancel the next-to-last cell in the row, and REMAINDER then ends the row with
    // Apply.
    c.gridwidth = GridBagConstraints.RELATIVE;
    container.add(btn, c);

    btn = new JButton("Apply");
    btn.addActionListener(this);
    c.gridwidth = GridBagConstraints.REMAINDER;
    container.add(btn, c);

    setContentPane(container);
    pack();
  }

  public void actionPerformed(ActionEvent e)
  {
    String ac = e.getActionCommand();

    // No button sets an action command, so each command is the button's label, and these strings
    // must match the labels exactly.
    if("SAVE".equals(ac)) {
      apply();
            Config.writeOptions(); // save config
            setVisible(false);
        }

        // This check is separate from the SAVE check, but "SAVE" matches none of the branches
        // below, so it runs only once.
        if("OK".equals(ac)) {
          apply();
          setVisible(false);
        } else if("Cancel".equals(ac)) {
          setVisible(false);
        } else if("Apply".equals(ac)) {
          apply();
    }
  }

  protected void apply()
  {
    for(int i = 0; i < tabs.getTabCount(); i++) {
      // The cast throws ClassCastException if any tab is not an OptionTab.
      OptionTab ot = (OptionTab)tabs.getComponentAt(i);
      ot.apply();
    }
  }
}
