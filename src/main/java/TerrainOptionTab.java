import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Settings panel for a Terrain; edits reach the terrain only when apply() is called.
 */
public class TerrainOptionTab extends JPanel implements OptionTab {
  
  /** Terrain to apply settings to. */
  protected Terrain terrain;

  /** Drawing mode chooser. */
  protected JComboBox drawingMode;

  /** Colouring mode chooser. */
  protected JComboBox colouringMode;

  /** Lighting mode chooser. */
  protected JComboBox lightingMode;

  /** Flag for whether block indices should be shown. */
  protected JCheckBox showBlockIndices;

  /** Flag for whether block attributes should be rendered. */
  protected JCheckBox renderBlockAttributes;

  /**
   * Create a new terrain option tab.
   */
  public TerrainOptionTab(Terrain terrain) {
    
    this.terrain = terrain;

    setLayout(new GridBagLayout());
    GridBagConstraints labelConstraints = new GridBagConstraints();
    GridBagConstraints buttonConstraints = new GridBagConstraints();

    //grid bag constraints for labels
    labelConstraints.anchor = GridBagConstraints.NORTHWEST;
    // RELATIVE for labels and REMAINDER for controls gives two columns, with one row per option.
    labelConstraints.gridwidth = GridBagConstraints.RELATIVE;
    labelConstraints.weightx = 0;
    labelConstraints.fill = GridBagConstraints.NONE;

    //grid bag constraints for buttons
    buttonConstraints.anchor = GridBagConstraints.NORTHWEST;
    buttonConstraints.gridwidth = GridBagConstraints.REMAINDER;
    buttonConstraints.weightx = 1;
    buttonConstraints.fill = GridBagConstraints.HORIZONTAL;

    //drawing mode option
    add(new JLabel("Drawing mode"), labelConstraints);
    // Combo entries come from the Terrain name arrays, so a selected index equals the matching
    // mode constant.
    drawingMode = new JComboBox(Terrain.drawingNames);
    add(drawingMode, buttonConstraints);

    //colouring mode option
    add(new JLabel("Colouring mode"), labelConstraints);
    colouringMode = new JComboBox(Terrain.colouringNames);
    add(colouringMode, buttonConstraints);

    //lighting mode option
    add(new JLabel("Lighting mode"), labelConstraints);
    lightingMode = new JComboBox(Terrain.lightingNames);
    add(lightingMode, buttonConstraints);

    //show block indices option
    labelConstraints.gridheight = GridBagConstraints.RELATIVE;
    // The last two rows use RELATIVE, then REMAINDER with weighty 1, so the final row absorbs
    // spare height and the rows stay packed at the top.
    buttonConstraints.gridheight = GridBagConstraints.RELATIVE;
    add(new JLabel("Show block indices"), labelConstraints);
    showBlockIndices = new JCheckBox();
    add(showBlockIndices, buttonConstraints);

    //render block attributes option
    labelConstraints.gridheight = GridBagConstraints.REMAINDER;
    labelConstraints.weighty = 1;
    buttonConstraints.gridheight = GridBagConstraints.REMAINDER;
    buttonConstraints.weighty = 1;
    add(new JLabel("Render block attributes"), labelConstraints);
    renderBlockAttributes = new JCheckBox();
    add(renderBlockAttributes, buttonConstraints);

    //set fields to terrain options
    if (this.terrain != null) {
      // setSelectedIndex rejects indices outside the list, so the terrain's modes must be valid
      // constants here.
      drawingMode.setSelectedIndex(this.terrain.getDrawingMode());
      colouringMode.setSelectedIndex(this.terrain.getColouringMode());
      lightingMode.setSelectedIndex(this.terrain.getLightingMode());
      showBlockIndices.setSelected(this.terrain.getShowBlockIndices());
      renderBlockAttributes.setSelected(this.terrain.getRenderBlockAttributes());
    }
  }
  
  /**
   * Returns the terrain applied to.
   * @return The terrain applied to.
   */
  public Terrain getTerrain() {
    return terrain;
  }
  
  //******************************OptionTab methods
  /**
   * Apply options to terrain.
   */
  public void apply() {
    
    //apply settings to terrain
    if (terrain != null) {
      // The selected index is passed straight through as the mode constant.
      terrain.setDrawingMode(drawingMode.getSelectedIndex());
      terrain.setColouringMode(colouringMode.getSelectedIndex());
      terrain.setLightingMode(lightingMode.getSelectedIndex());
      terrain.setShowBlockIndices(showBlockIndices.isSelected());
      terrain.setRenderBlockAttributes(renderBlockAttributes.isSelected());
      // Setters only store values, so the scene must be rebuilt for the changes to show.
      terrain.redraw();
    }
  }

  //******************************misc

  /**
   * Returns the string 'Terrain'.
   * @return The string 'Terrain'.
   */
  public String toString() {
    return "Terrain";
  }

}
