import java.awt.Font;
import java.util.Hashtable;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Font3D;
import javax.media.j3d.LineArray;
import javax.media.j3d.Locale;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.VirtualUniverse;
import javax.swing.JOptionPane;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Responsible for creating and managing a Java3D object representation of 
 * a block list.
 */
public class Terrain extends VirtualUniverse implements VertexSelectionListener {
  
  //terrain display options ---------------------------------------------
  /** Drawing mode by which polygons are drawn. */
  protected int drawingMode = DRAWING_FILL;
  
  /** Lighting mode. */
  protected int lightingMode = LIGHTING_UNLIT;
  
  /** Colouring mode for unlit colouring. */
  protected int colouringMode = COLOURING_RANDOM;

  /** Flag to indicate block indices should be shown. */
  protected boolean showBlockIndices = false;

  /** Flag for whether block attributes should be rendered. */
  protected boolean renderBlockAttributes = true;
  
  //block data members --------------------------------------------------
  /** Vertex list. */
  protected VertexList vertices;
  
  /** Height list. */
  protected HeightList heights;
  
  /** Texture list. */
  protected TextureList textures;
  
  /** Block list. */
  protected BlockList blocks;
  
  //java3D data members -------------------------------------------------
  /** The java3D virtual universe locale. */
  protected Locale locale;

  /** The java3D terrain scene graph. */
  protected BranchGroup content;
  
  /** The java3D vertex selection markers. */
  protected BranchGroup markers;
  
  /** The java3D view branch group. */
  protected BranchGroup view;
  
  /** The java3D texture store. */
  protected TextureStore textureStore;
  
  /** The java3D font for block indices. */
  protected Font3D font;
  
  //static constants ----------------------------------------------------
  /** Draw lines for polygons. */
  public static final int DRAWING_LINE     = 0;
  
  /** Fill in polygons. */
  public static final int DRAWING_FILL     = 1;
  
  /** Terrain is unlit. */
  public static final int LIGHTING_UNLIT   = 0;
  
  /** Terrain is lit. */
  public static final int LIGHTING_LIT     = 1;

  /** Unlit terrain is coloured grey. */
  public static final int COLOURING_GREY    = 0;

  /** Unlit terrain is coloured at random. */
  public static final int COLOURING_RANDOM    = 1;

  /** Block texture index is used to colour blocks. */
  public static final int COLOURING_TEXTURE_INDEX = 2;
  
  /** Mapped textures are used to colour blocks. */
  public static final int COLOURING_TEXTURE_MAP = 3;

  /**
   * Create a new terrain view.
   */
  public Terrain() {
    // One texture store is kept for the life of this terrain, so every rebuild of the scene reuses
    // it.
    textureStore = new TextureStore();

    // The font is built once here and reused for every block-index label.
    Hashtable map = new Hashtable();
    font = new Font3D(Font.getFont(map), null);

    locale = new Locale(this);
    view = new BranchGroup();
    // A live BranchGroup only accepts new children if this capability is set before it goes live,
    // so it must come before addBranchGraph; addCamera depends on it.
    view.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
    locale.addBranchGraph(view);
  }

  /**
   * Create a world.
   */
  public void createTerrain(VertexList vertices, HeightList heights, TextureList textures, BlockList blocks) {
    
    // The previous scene can only be removed because createScene sets ALLOW_DETACH on it; on the
    // first call there is nothing to remove.
    if (this.content != null) {
      //remove from root
      locale.removeBranchGraph(this.content);
    }
    
    //pass on references and create scene
    this.vertices = vertices;
    // All four lists must be assigned before createScene runs, because it reads them from the
    // fields.
    this.heights = heights;
    this.textures = textures;
    this.blocks = blocks;
    this.content = createScene();
    
    //add as branch graph
    locale.addBranchGraph(this.content); 
  }

  /**
   * Adds a camera to the scene graph.
   */
  public void addCamera(Camera camera) {
    // Capabilities cannot be changed on a live node, so this must be set before the camera joins
    // the live view branch.
    camera.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    view.addChild(camera);
  }

  /**
   * Does nothing; cameras are not removed from the scene graph.
   */
  public void removeCamera(Camera camera) {
  }

  //******************************staticModel generation
  /**
   * Creates a scene graph root and adds a world representation to it.
   */
  protected BranchGroup createScene() {
    
    //create scene graph node
    BranchGroup tree = new BranchGroup();
    // Without ALLOW_DETACH, createTerrain could not later remove this graph from the locale. With
    // no block list, an empty group is returned and still attached.
    tree.setCapability(BranchGroup.ALLOW_DETACH);
    
    //don't add shapes if no world is present
    if (blocks == null) return tree;
    
    //create shape for each block, plus a label
    //this is less efficient than one big shape, but we want to pick individual shapes to manipulate blocks
    for (int index = 0; index < blocks.size(); index++) {
      // Each block is built inside its own try, so a failing block is reported and skipped while
      // the rest are still drawn. A label failure leaves that block's shape already added.
      try {
        
        //create block graph
        Block block = blocks.blockAt(index);
        Node objectGraph = createBlockObject(block);
        tree.addChild(objectGraph);
        
        //create label graph (if active)
        if (showBlockIndices) {
          Node labelGraph = createBlockIDLabel(block, index);
          tree.addChild(labelGraph);
        }
      }
      catch (Exception e) {
        // One dialog is shown per failing block, so many bad blocks mean many dialogs.
        JOptionPane.showMessageDialog(Config.mainWindow, "" + e);
        System.err.println(e);
        e.printStackTrace();
      }
    }
    
    //make immutable
    tree.compile();
    
    return tree;
  }
  
  /**
   * Create a block object.
   */
  protected BranchGroup createBlockObject(Block block) throws Exception {
    // attributeDrawn becomes true once any attribute produces geometry. Only if it stays false is a
    // triangle fan over the block perimeter added at the end. That is always the case when
    // renderBlockAttributes is off, or when no attribute id matches a drawing case.
    BranchGroup tree = new BranchGroup();

    //flag to denote whether an attribute was drawn, so the fallback path is not required
    boolean attributeDrawn = false;
    
    //create appearance
    Appearance appearance = new Appearance();
    
    //set rendering attributes
    PolygonAttributes polygonAttributes = new PolygonAttributes();
    // One Appearance object is shared by every shape built for this block, so all of them get the
    // same polygon mode and colour. Unknown drawing modes fall back to filled polygons.
    switch (drawingMode) {
      case Terrain.DRAWING_LINE:
        polygonAttributes.setPolygonMode(PolygonAttributes.POLYGON_LINE);
        break;
      case Terrain.DRAWING_FILL:
      default:
        polygonAttributes.setPolygonMode(PolygonAttributes.POLYGON_FILL);
        break;
    }
    // Culling is disabled so faces show from both sides, whatever their vertex winding.
    polygonAttributes.setCullFace(PolygonAttributes.CULL_NONE);
    appearance.setPolygonAttributes(polygonAttributes);
    
    //colour the block shape
    float baseColour = 1;
    // Colour starts at white; a colouring mode that does not set it below keeps white.
    float red = baseColour, green = baseColour, blue = baseColour;
    switch (colouringMode) {
      case Terrain.COLOURING_GREY:
        // Every block gets the same grey, which depends only on the block count: 4 blocks give
        // 0.125 + 0.5 = 0.625, 1 block gives 1.0, and the value stays above 0.5. This runs only
        // inside the block loop, so the count is never zero.
        baseColour = (1f / blocks.size()) / 2f + 0.5f;
        red = baseColour;
        green = baseColour;
        blue = baseColour;
        break;
      case Terrain.COLOURING_RANDOM:
        baseColour = 0.3f; //this makes sure colours do not get too dark
        // Each channel lies in [0.3, 1.0): Math.random() in [0, 1) times 0.7, plus 0.3. Colours
        // are drawn anew on every rebuild, so they change on each redraw.
        red = (float) Math.random() * (1f - baseColour) + baseColour;
        green = (float) Math.random() * (1f - baseColour) + baseColour;
        blue = (float) Math.random() * (1f - baseColour) + baseColour;
        break;
      case Terrain.COLOURING_TEXTURE_INDEX:
        //to do
        break;
      case Terrain.COLOURING_TEXTURE_MAP:
        //to do
        break;
    }
    
    //create material
    Material material = new Material();
    
    //set colour for both diffuse and ambiance
    Color3f colour = new Color3f(red, green, blue);
    // The same colour is used for diffuse and ambient, so lit blocks keep their hue in shadow.
    material.setDiffuseColor(colour);
    material.setAmbientColor(colour);
    // Unlit terrain takes the flat colour below instead.
    material.setLightingEnable(lightingMode == Terrain.LIGHTING_LIT);
    appearance.setMaterial(material);

    //set colour in case operating unlit
    ColoringAttributes coloringAttributes = new ColoringAttributes();
    colour = new Color3f(red, green, blue);
    coloringAttributes.setColor(colour);
    appearance.setColoringAttributes(coloringAttributes);

    //check each attribute to see if we can load it
    if (renderBlockAttributes) {
      // lastRef carries the most recent 0x0050 texture forward to every later surface in this
      // block. It is null until one is seen and starts again for each block, so a texture must
      // precede the surfaces it applies to.
      TextureMapRef lastRef = null;
      BlockAttributeList blockAttributes = block.getAttributes();
      // Attributes are handled in stored order; that order decides which texture each surface
      // gets.
      for (int a = 0; a < blockAttributes.size(); a++) {
    
        boolean isSurface = false;
        
        //get the next attribute
        BlockAttribute attribute = blockAttributes.attributeAt(a);
        
        //can we draw it?
        switch (attribute.getID()) {
    
          //facades
          case 0x001c :
            // No break here: 0x001c marks the facade as a surface, then falls into the shared
            // facade code below.
            isSurface = true;
          case 0x005e:
          case 0x009c:

            //create the appropriate facade type according to colouring mode
            Facade facade;
            // Any attribute carrying these ids must be an AttributeFacade. Otherwise the
            // ClassCastException drops the whole block in createScene.
            AttributeFacade facadeAttribute = (AttributeFacade) attribute;
            // Only the texture-map mode uses the texture store and lastRef; every other mode
            // colours from the block Appearance.
            if (this.colouringMode == Terrain.COLOURING_TEXTURE_MAP) {
              
              //make textured facade
              facade = new Facade(vertices, heights, facadeAttribute, appearance, textureStore, lastRef, isSurface);
            }
            else {
              
              //make facade with coloured vertices
              facade = new Facade(vertices, heights, facadeAttribute, appearance, a);
              facade.setAppearance(appearance);
            }
            
            //add to tree
            tree.addChild(facade);
            
            //set flag indicating attribute was drawn
            attributeDrawn = true;
            break;
            
          //triangle fans
          case 0x0030:
          case 0x0031:
          case 0x0032:
          case 0x0033:
          case 0x0034:
          case 0x0035:
          case 0x0036:
          case 0x0037:
            
            //surface structure node
            Attribute0030 a0030 = (Attribute0030) attribute;

            //add branchgroups for attribute
            TriangleFan triangleFan;
            if (this.colouringMode == Terrain.COLOURING_TEXTURE_MAP) {
              
              //make textured triangle fan
              triangleFan = new TriangleFan(vertices, a0030.getVertexRefs(), textureStore, lastRef, appearance);
            }
            else {
              
              //make triangle fan with coloured vertices
              triangleFan = new TriangleFan(vertices, a0030.getVertexRefs(), appearance);
            }
            
            //add triangle fan to tree
            tree.addChild(triangleFan);
            
            //set flag indicating attribute was drawn
            attributeDrawn = true;
            break;
            
          case 0x0051:
            break;
            
          //if a texture attribute is found, keep reference to it, since it must be 
          // evaluated prior to rendering a surface
          case 0x0050:
            // The reference is re-pointed at the texture list Config currently holds before any
            // later surface uses it.
            lastRef = ((TextureAttribute) attribute).ref;
            lastRef.setList(Config.getTextureList());
            break;

          //triangle fans with heights
          case 0x0060:
          case 0x0062:
          case 0x0063:
          case 0x0064:
          case 0x0065:
          case 0x0066:
          case 0x0067:
          case 0x00e3:
            
            //surface structure node
            Attribute0060 a0060 = (Attribute0060) attribute;

            //add branchgroups for attribute
            TriangleFan heightTriangleFan;
            // Unlike the 0x0030 fans, these also take the height list and the attribute's own
            // height value.
            if (this.colouringMode == Terrain.COLOURING_TEXTURE_MAP) {
              
              //make textured triangle fan
              heightTriangleFan = new TriangleFan(vertices, a0060.getVertexRefs(), heights, a0060.height, textureStore, lastRef, appearance);
            }
            else {
              
              //make triangle fan with coloured vertices
              heightTriangleFan = new TriangleFan(vertices, a0060.getVertexRefs(), heights, a0060.height, appearance);
            }
            
            //add triangle fan to tree
            tree.addChild(heightTriangleFan);
            
            //set flag indicating attribute was drawn
            attributeDrawn = true;
            break;
            
          //road sections
          case 0x0080:
          case 0x0082:
          case 0x0083:
          case 0x0084:
          case 0x0085:
          case 0x0086:
              // Draws nSections - 1 quads, each starting 4 vertex refs after the last. For
              // example, 3 sections give quads at offsets 0 and 4. With 1 or fewer sections
              // nothing is drawn, yet the drawn flag is still set.
              Attribute0080 a0080 = (Attribute0080) attribute;
              //start at the first vertex ref
              int offset = 0;
              //iterate through each section in the road
              for (int road = 0; road < a0080.nSections() - 1; road++) {
                
                //create roadSection
                RoadSection roadSection = new RoadSection(vertices, a0080.getVertexRefs(), offset, appearance);
                
                //set colouring
                roadSection.setAppearance(appearance);
                  
                //add to tree
                tree.addChild(roadSection);
                
                //go to the next section in the strip
                offset += 4;
              }
            //set flag indicating attribute was drawn
            attributeDrawn = true;
            break;

          //gap
          case 0x00b0:
          case 0x00b1:
          case 0x00b2:
          case 0x00b3:
          case 0x00b4:
          case 0x00b5:
          case 0x00b6:
          case 0x00b7:
            
            //surface structure node
            Attribute00b0 a00b0 = (Attribute00b0) attribute;

            //add branchgroups for attribute
            TriangleFan triangleFan2;
            // Same construction as the 0x0030 triangle fans, read from an Attribute00b0.
            if (this.colouringMode == Terrain.COLOURING_TEXTURE_MAP) {
              
              //make textured triangle fan
              triangleFan2 = new TriangleFan(vertices, a00b0.getVertexRefs(), textureStore, lastRef, appearance);
            }
            else {
              
              //make triangle fan with coloured vertices
              triangleFan2 = new TriangleFan(vertices, a00b0.getVertexRefs(), appearance);
            }
            
            //add triangle fan to tree
            tree.addChild(triangleFan2);
            
            //set flag indicating attribute was drawn
            attributeDrawn = true;
            break;
        }
      }
    }
    
    //if no successful attribute was handled, render from block shape
    if (!attributeDrawn) {

      //create triangle fan covering the terrain block
      tree.addChild(new TriangleFan(vertices, block.getPerimeter(), appearance));
    }
      
    //return over-all tree
    return tree;
  }

  /**
   * Creates a block ID label.
   */
  protected Node createBlockIDLabel(Block block, int index) {

    //get all perimeter vertices
    Point3f centre = new Point3f();
    // A block with no perimeter gets no label, and null is returned.
    PerimeterList perimeterVertices = block.getPerimeter();
    if (perimeterVertices == null) return null;
    int v = perimeterVertices.size();
    for (int p = 0; p < v; p++) {
      PerimeterVertex perimeterVertex = perimeterVertices.perimeterAt(p);
      // Perimeter entries hold indices into the shared vertex list, not coordinates.
      Vertex3D vertex = vertices.vertexAt(perimeterVertex.getIndex());
      centre.x += vertex.x;
      centre.y += vertex.y;
      centre.z += vertex.z;
    }
    
    //average centre
    centre.x /= v;
    centre.y /= v;
    centre.z /= v;
    
    //set Y and label position
    float labelHeight = 2;
    // The label sits 2 units above the perimeter's average point, along Y.
    Vertex3D labelVertex = new Vertex3D(centre.x, centre.y + labelHeight, centre.z);
    
    TransformGroup labelTransformGroup = new TransformGroup();
    Transform3D labelTransform3D = new Transform3D();
    // Translation only; no rotation or scale is applied to the label.
    labelTransform3D.set(new Vector3f(labelVertex.toPoint3f()));
    labelTransformGroup.setTransform(labelTransform3D);
    
    TransformGroup rotatedTransformGroup = new TransformGroup();
    rotatedTransformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    labelTransformGroup.addChild(rotatedTransformGroup);
    
    //create shape and add as child to transformgroup
    OrientedShape3D shape = new OrientedShape3D();
    // The text turns to face the viewer around its own origin, which the parent transform has
    // already moved to the label position.
    shape.setAlignmentMode(OrientedShape3D.ROTATE_ABOUT_POINT);
    shape.setRotationPoint(0, 0, 0);
    // The label is the block's position in the block list in hexadecimal; block 26 shows as "1a".
    shape.setGeometry(new Text3D(font, Integer.toHexString(index)));
    
    //set colouring
    Appearance appearance = new Appearance();
    ColoringAttributes coloringAttributes = new ColoringAttributes();
    // Labels use flat red colouring rather than a material.
    Color3f colour = new Color3f(1, 0, 0);
    coloringAttributes.setColor(colour);
    appearance.setColoringAttributes(coloringAttributes);
    shape.setAppearance(appearance);
    
    labelTransformGroup.addChild(shape);
    return labelTransformGroup;
  }

  /**
   * Clears vertex selection markers.
   */
  public void clearMarkers() {
    //remove
    if (markers != null) {
      // Allowed because verticesSelected sets ALLOW_DETACH; clearing the field stops a second
      // removal of the same graph.
      locale.removeBranchGraph(markers);
      markers = null;
    }
  }

  /**
   * Indicates selected vertices.
   * @param selectedObjects An array of Vertex3D objects to indicate.
   */
  public void verticesSelected (Object[] selectedObjects) {
    
    //remove existing markers
    if (markers != null) {
      // The previous markers are detached before being replaced, so only the newest selection is
      // shown.
      locale.removeBranchGraph(markers);
    }
    
    //create a set of vertex selection markers
    markers = new BranchGroup();
    // Six points make three line segments, a cross 2 units long along each axis centred on the
    // origin. Every marker shares this one geometry.
    LineArray selectionCoords = new LineArray(6,LineArray.COORDINATES);
    selectionCoords.setCoordinate(0, new Point3f(-1,0,0));
    selectionCoords.setCoordinate(1, new Point3f(+1,0,0));
    selectionCoords.setCoordinate(2, new Point3f(0,-1,0));
    selectionCoords.setCoordinate(3, new Point3f(0,+1,0));
    selectionCoords.setCoordinate(4, new Point3f(0,0,-1));
    selectionCoords.setCoordinate(5, new Point3f(0,0,+1));

    //add markers for each object
    for (int s = 0; s< selectedObjects.length; s++) {
      
      //get coordinates for selected object
      TransformGroup selectionTransformGroup = new TransformGroup();
      Transform3D selectionTransform3D = new Transform3D();
      // Each selected object must be a Vertex3D; any other type throws ClassCastException. An
      // empty array still attaches an empty marker group.
      selectionTransform3D.set(new Vector3f(((Vertex3D) selectedObjects[s]).toPoint3f()));
      selectionTransformGroup.setTransform(selectionTransform3D);
      
      //create shape and add as child to transformgroup
      Shape3D selectionShape = new Shape3D(selectionCoords);
      
      //set colour
      Appearance appearance = new Appearance();
      ColoringAttributes coloringAttributes = new ColoringAttributes();
      Color3f colour = new Color3f(1, 0, 0);
      coloringAttributes.setColor(colour);
      appearance.setColoringAttributes(coloringAttributes);
      selectionShape.setAppearance(appearance);
      
      selectionTransformGroup.addChild(selectionShape);
      markers.addChild(selectionTransformGroup);
    }
    
    // Must be set before the group goes live, since capabilities cannot change afterwards;
    // clearMarkers and the next selection rely on it.
    markers.setCapability(BranchGroup.ALLOW_DETACH);
    locale.addBranchGraph(markers);
  }
  
  /**
   * Option setters only store values; nothing changes on screen until this rebuilds the whole
   * scene.
   */
  public void redraw() {
    //re-create the entire terrain view --------------------------------------------------
    createTerrain(vertices, heights, textures, blocks);
  }

  //******************************option get and set methods and bean pattern
  /**
   * Returns the drawing mode.
   */
  public int getDrawingMode() {
    return drawingMode;
  }

  /**
   * Sets the drawing mode.
   */
  public void setDrawingMode(int drawingMode) {
    this.drawingMode = drawingMode;
  }

  /**
   * Returns the lighting mode.
   */
  public int getLightingMode() {
    return lightingMode;
  }

  /**
   * Sets the lighting mode.
   */
  public void setLightingMode(int lightingMode) {
    this.lightingMode = lightingMode;
  }

  /**
   * Returns the colouring mode.
   */
  public int getColouringMode() {
    return colouringMode;
  }

  /**
   * Sets the colouring mode.
   */
  public void setColouringMode(int colouringMode) {
    this.colouringMode = colouringMode;
  }

  /**
   * Returns flag to indicate whether block indices should be shown.
   */
  public boolean getShowBlockIndices() {
    return showBlockIndices;
  }

  /**
   * Sets flag to indicate whether block indices should be shown.
   */
  public void setShowBlockIndices(boolean showBlockIndices) {
    this.showBlockIndices = showBlockIndices;
  }

  /**
   * Returns flag to indicate whether block attributes should be rendered.
   */
  public boolean getRenderBlockAttributes() {
    return renderBlockAttributes;
  }

  /**
   * Sets flag to indicate whether block attributes should be rendered.
   */
  public void setRenderBlockAttributes(boolean renderBlockAttributes) {
    this.renderBlockAttributes = renderBlockAttributes;
  }

  //******************************XMLable methods
  /**
   * Set options from an XML node.
   */
  public void setOptions(Element terrainElement) {
    
    // A missing tag leaves that option unchanged; for the modes, an unrecognised name falls back
    // to that mode's default.
    NodeList optionList;
    
    //drawing mode
    optionList = terrainElement.getElementsByTagName("DRAWING_MODE");
    if (optionList.getLength() != 0) {
      setDrawingMode(Terrain.getDrawingModeByName(optionList.item(0).getFirstChild().getNodeValue()));
    }

    //colouring mode
    optionList = terrainElement.getElementsByTagName("COLOURING_MODE");
    if (optionList.getLength() != 0) {
      setColouringMode(Terrain.getColouringModeByName(optionList.item(0).getFirstChild().getNodeValue()));
    }
    
    //lighting mode
    optionList = terrainElement.getElementsByTagName("LIGHTING_MODE");
    if (optionList.getLength() != 0) {
      setLightingMode(Terrain.getLightingModeByName(optionList.item(0).getFirstChild().getNodeValue()));
    }
    
    //show block indices
    optionList = terrainElement.getElementsByTagName("SHOW_BLOCK_INDICES");
    if (optionList.getLength() != 0) {
      Element option = (Element) optionList.item(0);
      if (option.hasChildNodes()) {
        String value = optionList.item(0).getFirstChild().getNodeValue();
        // Only the exact, case-sensitive text "Yes" turns the option on; any other text turns it
        // off.
        setShowBlockIndices("Yes".equals(value));
      }
    }
    
    //render block attributes
    optionList = terrainElement.getElementsByTagName("RENDER_BLOCK_ATTRIBUTES");
    if (optionList.getLength() != 0) {
      Element option = (Element) optionList.item(0);
      if (option.hasChildNodes()) {
        String value = optionList.item(0).getFirstChild().getNodeValue();
        setRenderBlockAttributes("Yes".equals(value));
      }
    }
  }
  
  /**
   * Return options in the given document as an XML node.
   */
  public Element getOptions(Document document) {
    // Mode values are turned into names by indexing the name arrays, so a mode outside its array's
    // range throws here. The names written are the ones setOptions reads back.
    Element terrainElement, optionElement;

    //terrain element
    terrainElement = document.createElement("TERRAIN");

    //drawing mode
    optionElement = document.createElement("DRAWING_MODE");
    optionElement.appendChild(document.createTextNode(Terrain.getDrawingName(drawingMode)));
    terrainElement.appendChild(optionElement);

    //colouring mode
    optionElement = document.createElement("COLOURING_MODE");
    optionElement.appendChild(document.createTextNode(Terrain.getColouringName(colouringMode)));
    terrainElement.appendChild(optionElement);

    //lighting mode
    optionElement = document.createElement("LIGHTING_MODE");
    optionElement.appendChild(document.createTextNode(Terrain.getLightingName(lightingMode)));
    terrainElement.appendChild(optionElement);

    //show block indices
    optionElement = document.createElement("SHOW_BLOCK_INDICES");
    optionElement.appendChild(document.createTextNode(showBlockIndices ? "Yes" : "No"));
    terrainElement.appendChild(optionElement);

    //render block attributes
    optionElement = document.createElement("RENDER_BLOCK_ATTRIBUTES");
    optionElement.appendChild(document.createTextNode(renderBlockAttributes ? "Yes" : "No"));
    terrainElement.appendChild(optionElement);

    return terrainElement;
  }

  //******************************misc
  
  /** Drawing mode names. */
  public static final String[] drawingNames =
    new String[] { "Lines",
                   "Fill"
                 };
  
  /** lighting mode names. */
  public static final String[] lightingNames =
    new String[] { "Unlit",
                   "Lit"
                 };
  
  /** Colouring mode names. */
  public static final String[] colouringNames =
    new String[] { "Grey indexed",
                   "Random",
                   "Texture indexed",
                   "Texture map"
                 };

  /**
   * Searches the given name array for a name matching the name given.
   * @param name A string to match against the names.
   * @return 0 to (names.length - 1) if a match is made,
   *         -1 if no match could be found. 
   */
  protected static int getIndexByName(String name, String[] names) {
    // Linear, case-sensitive search where the first match wins; a null name matches nothing and
    // gives -1.
    int index = 0;
    while (index < names.length && !names[index].equals(name)) index++;
    if (index < names.length) return index;
    else return -1;
  }

  /**
   * Returns the name of the corresponding drawing mode.
   */
  public static String getDrawingName(int index) {
    // drawingNames must stay in DRAWING_* order, since the mode value is used directly as the
    // array index.
    return drawingNames[index];
  }

  /**
   * Given the name of a drawing mode, return the corresponding index.
   */
  public static int getDrawingModeByName(String name) {
    int index = getIndexByName(name, drawingNames);
    // Unknown names resolve to the same defaults the option fields start with: fill here, unlit
    // below, random colouring further down.
    if (index == -1) index = Terrain.DRAWING_FILL;
    return index;
  }

  /**
   * Returns the name of the corresponding lighting mode.
   */
  public static String getLightingName(int index) {
    // lightingNames must stay in LIGHTING_* order, since the mode value is used directly as the
    // array index.
    return lightingNames[index];
  }

  /**
   * Given the name of a lighting mode, return the corresponding index.
   */
  public static int getLightingModeByName(String name) {
    int index = getIndexByName(name, lightingNames);
    if (index == -1) index = Terrain.LIGHTING_UNLIT;
    return index;
  }

  /**
   * Returns the name of the corresponding colouring mode.
   */
  public static String getColouringName(int index) {
    // colouringNames must stay in COLOURING_* order, since the mode value is used directly as the
    // array index.
    return colouringNames[index];
  }

  /**
   * Given the name of a colouring mode, return the corresponding index.
   */
  public static int getColouringModeByName(String name) {
    int index = getIndexByName(name, colouringNames);
    if (index == -1) index = Terrain.COLOURING_RANDOM;
    return index;
  }

}
