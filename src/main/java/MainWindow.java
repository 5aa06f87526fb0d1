/*
 * Main frame of a PSDL viewer and editor. It holds the current PSDLFile, builds the menu bar and
 * turns each menu choice into an action. Each menu item carries its MENU_ constant as a numeric
 * action command, and actionPerformed parses that number back to pick a handler. The new, open and
 * append handlers replace or change psdlFile, then pass its block, vertex, height and texture
 * lists to Config, where the list and terrain views read them. Open, import and append share one
 * load dialog, save and export share one save dialog, and the last directories used are kept in
 * Config.
 */
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class MainWindow extends JFrame
  implements WindowListener, ActionListener
{
  /**
   * Each constant is stored as its decimal string in a menu item's action command and parsed back
   * in actionPerformed, so the values must stay distinct; their order has no meaning.
   */
  protected final static int MENU_OPEN = 0;
  protected final static int MENU_SAVE = 1;
  protected final static int MENU_SET_TEXTURE_FOLDER = 2;
  protected final static int MENU_OPTIONS = 3;
  protected final static int MENU_EXIT = 4;
  protected final static int MENU_IMPORT_VERTICES = 5;
  protected final static int MENU_EXPORT_PSDLML = 6;
  protected final static int MENU_BLOCK_LIST = 7;
  protected final static int MENU_VERTEX_LIST = 8;
  protected final static int MENU_TEXTURE_LIST = 9;
  protected final static int MENU_TERRAIN_VIEW = 10;
  protected final static int MENU_HEIGHT_LIST = 11;
  protected final static int MENU_SHOW3DVIEW = 12;
  protected final static int MENU_REFRESH_BLOCKS = 13;
  protected final static int MENU_ABOUT = 14;
  protected final static int MENU_APPEND_PSDL = 15;
  protected final static int MENU_NEW = 16;
  protected final static int MENU_LIST_ATTRIBUTES = 17;
  
  /**
   * The file being edited. newPSDL and openFile replace it with a new instance, appendPSDL changes
   * it in place, and the other handlers only read it.
   */
  protected PSDLFile psdlFile = new PSDLFile();
  
  /**
   * One load dialog serves open, import and append, so each starts where the last one left off
   * unless it is first pointed at Config.openPath.
   */
  protected FileDialog openFileChooser =
    new FileDialog(this, "Load PSDL file", FileDialog.LOAD);
  /**
   * Shared by saveFile and exportPSDLML, and each of them first points it at Config.savePath.
   */
  protected FileDialog saveFileChooser =
    new FileDialog(this, "Save PSDL file", FileDialog.SAVE);
  /**
   * Only the directory of the chosen file is used; the file name itself is ignored.
   */
  protected FileDialog texturePathChooser =
    new FileDialog(this, "Select a file in the texture folder",
                   FileDialog.LOAD);

  protected VertexListView vertexList =
    new VertexListView("Vertices");
  protected TextureListView textureList =
    new TextureListView("Textures");

  public MainWindow()
  {
    super("PSDL Viewer");

    // Points Config at the empty file's lists so that views opened before any load have lists to
    // show; unlike newPSDL, this does not build the terrain blocks.
    Config.setBlockList(psdlFile.getBlocks());
    Config.setVertexList(psdlFile.getVertices());
    Config.setTextureList(psdlFile.getTextures());
    Config.setHeightList(psdlFile.getHeights());

    addWindowListener(this);
    addMenu();

    // A desktop pane as the content pane gives the frame a surface that can hold internal frames.
    setContentPane(new JDesktopPane());
    
    // The frame fills the bounds of the screen it is on; for example, a second 1920-wide monitor
    // to the right of the first puts the frame at x=1920.
    Rectangle screenSize = getGraphicsConfiguration().getBounds();

    setLocation(screenSize.x, screenSize.y);
    setSize(screenSize.width, screenSize.height);
    // The frame is shown here, before main stores it in Config.mainWindow.
    setVisible(true);
  }

  /**
   * Starts the program: the main window goes into Config before readOptions places the saved
   * windows on it.
   */
  public static void main(String[] args)
  {
    Config.mainWindow = new MainWindow();
    Config.readOptions();
  }

  /**
   * Builds the File, View and Help menus. Every item registers this window as its listener and,
   * but for the disabled Unknown list, gets a numeric action command. Accelerators use the Alt
   * modifier, with Shift where Alt and the key already open a menu or another item.
   */
  protected void addMenu()
  {
    JMenuBar menuBar = new JMenuBar();

    // menu FILE
    JMenu menuFile = new JMenu("File");
    menuFile.setMnemonic(KeyEvent.VK_F);

    JMenuItem menuItemNew = new JMenuItem("New");
    menuItemNew.setActionCommand(String.valueOf(MENU_NEW));
    menuItemNew.addActionListener(this);
    menuItemNew.setMnemonic(KeyEvent.VK_N);
    menuItemNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
      ActionEvent.ALT_MASK));
    menuItemNew.getAccessibleContext().
      setAccessibleDescription("Create a new PSDL file");
    menuFile.add(menuItemNew);

    JMenuItem menuItemOpen = new JMenuItem("Open");
    menuItemOpen.setActionCommand(String.valueOf(MENU_OPEN));
    menuItemOpen.addActionListener(this);
    menuItemOpen.setMnemonic(KeyEvent.VK_O);
    menuItemOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
      ActionEvent.ALT_MASK));
    menuItemOpen.getAccessibleContext().
      setAccessibleDescription("Open a PSDL file");
    menuFile.add(menuItemOpen);

    JMenuItem menuItemSave = new JMenuItem("Save");
    menuItemSave.setActionCommand(String.valueOf(MENU_SAVE));
    menuItemSave.addActionListener(this);
    menuItemSave.setMnemonic(KeyEvent.VK_S);
    menuItemSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
      ActionEvent.ALT_MASK));
    menuItemSave.getAccessibleContext().
      setAccessibleDescription("Save a PSDL file");
    menuFile.add(menuItemSave);

    JMenuItem menuItemSetTextureFolder = new JMenuItem("Set texture folder");
    menuItemSetTextureFolder.setActionCommand(String.valueOf(MENU_SET_TEXTURE_FOLDER));
    menuItemSetTextureFolder.addActionListener(this);
    menuItemSetTextureFolder.setMnemonic(KeyEvent.VK_T);
    menuItemSetTextureFolder.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,
      ActionEvent.ALT_MASK));
    menuItemSetTextureFolder.getAccessibleContext().
      setAccessibleDescription("Sets the folder to search for textures");
    menuFile.add(menuItemSetTextureFolder);

    menuFile.addSeparator();

    JMenuItem menuItemImportVertices = new JMenuItem("Import vertices");
    menuItemImportVertices.setActionCommand(String.valueOf(MENU_IMPORT_VERTICES));
    menuItemImportVertices.addActionListener(this);
    menuItemImportVertices.setMnemonic(KeyEvent.VK_V); 
    menuItemImportVertices.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,
      ActionEvent.ALT_MASK));
    menuItemImportVertices.getAccessibleContext().
      setAccessibleDescription("Import vertices from text file");
    menuFile.add(menuItemImportVertices);

    JMenuItem menuItemAppendPSDL = new JMenuItem("Append PSDL file");
    menuItemAppendPSDL.setActionCommand(String.valueOf(MENU_APPEND_PSDL));
    menuItemAppendPSDL.addActionListener(this);
    menuItemAppendPSDL.setMnemonic(KeyEvent.VK_A); 
    menuItemAppendPSDL.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
      ActionEvent.ALT_MASK));
    menuItemAppendPSDL.getAccessibleContext().
      setAccessibleDescription("Append an entire PSDL file to the current one");
    menuFile.add(menuItemAppendPSDL);

    JMenuItem menuItemExportPSDLML = new JMenuItem("Export PSDLML");
    menuItemExportPSDLML.setActionCommand(String.valueOf(MENU_EXPORT_PSDLML));
    menuItemExportPSDLML.addActionListener(this);
    menuItemExportPSDLML.setMnemonic(KeyEvent.VK_E);
    menuItemExportPSDLML.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
      ActionEvent.ALT_MASK));
    menuItemExportPSDLML.getAccessibleContext().
      setAccessibleDescription("Export the current file as PSDLML text");
    menuFile.add(menuItemExportPSDLML);

    menuFile.addSeparator();

    JMenuItem menuItemOptions = new JMenuItem("Options...");
    menuItemOptions.setActionCommand(String.valueOf(MENU_OPTIONS));
    menuItemOptions.addActionListener(this);
    menuItemOptions.setMnemonic(KeyEvent.VK_P);
    menuItemOptions.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
      ActionEvent.ALT_MASK));
    menuItemOptions.getAccessibleContext().
      setAccessibleDescription("Open options dialog");
    menuFile.add(menuItemOptions);

    menuFile.addSeparator();

    JMenuItem menuItemExit = new JMenuItem("Exit");
    menuItemExit.setActionCommand(String.valueOf(MENU_EXIT));
    menuItemExit.addActionListener(this);
    menuItemExit.setMnemonic(KeyEvent.VK_X);
    menuItemExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
      ActionEvent.ALT_MASK));
    menuItemExit.getAccessibleContext().
      setAccessibleDescription("Exit PSDL Viewer");
    menuFile.add(menuItemExit);

    menuBar.add(menuFile);

    // menu VIEW
    JMenu menuView = new JMenu("View");
    menuView.setMnemonic(KeyEvent.VK_V);

    JMenu subMenuViews = new JMenu("Views");
    subMenuViews.setMnemonic(KeyEvent.VK_V);

    JMenuItem menuItemBlockList = new JMenuItem("Block list");
    menuItemBlockList.setActionCommand(String.valueOf(MENU_BLOCK_LIST));
    menuItemBlockList.addActionListener(this);
    menuItemBlockList.setMnemonic(KeyEvent.VK_B);
    menuItemBlockList.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,
      ActionEvent.ALT_MASK));
    menuItemBlockList.getAccessibleContext().
      setAccessibleDescription("Open a new block list");
    subMenuViews.add(menuItemBlockList);

    JMenuItem menuItemVertexList = new JMenuItem("Vertex list");
    menuItemVertexList.setActionCommand(String.valueOf(MENU_VERTEX_LIST));
    menuItemVertexList.addActionListener(this);
    menuItemVertexList.setMnemonic(KeyEvent.VK_V);
    menuItemVertexList.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
      ActionEvent.ALT_MASK | ActionEvent.SHIFT_MASK));
    menuItemVertexList.getAccessibleContext().
      setAccessibleDescription("Open a new vertex list");
    subMenuViews.add(menuItemVertexList);

    JMenuItem menuItemTextureList = new JMenuItem("Texture list");
    menuItemTextureList.setActionCommand(String.valueOf(MENU_TEXTURE_LIST));
    menuItemTextureList.addActionListener(this);
    menuItemTextureList.setMnemonic(KeyEvent.VK_T);
    menuItemTextureList.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,
      ActionEvent.ALT_MASK | ActionEvent.SHIFT_MASK));
    menuItemTextureList.getAccessibleContext().
      setAccessibleDescription("Open a new texture list");
    subMenuViews.add(menuItemTextureList);

    JMenuItem menuItemHeightList = new JMenuItem("Height list");
    menuItemHeightList.setActionCommand(String.valueOf(MENU_HEIGHT_LIST));
    menuItemHeightList.addActionListener(this);
    menuItemHeightList.setMnemonic(KeyEvent.VK_F);
    menuItemHeightList.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
      ActionEvent.ALT_MASK | ActionEvent.SHIFT_MASK));
    menuItemHeightList.getAccessibleContext().
      setAccessibleDescription("Open a new height list");
    subMenuViews.add(menuItemHeightList);

    JMenuItem menuItemUnknownList = new JMenuItem("Unknown list");
    // No view lists unknown data, so the item stays disabled.
    menuItemUnknownList.setEnabled(false);
    menuItemUnknownList.addActionListener(this);
    menuItemUnknownList.setMnemonic(KeyEvent.VK_U);
    menuItemUnknownList.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U,
      ActionEvent.ALT_MASK));
    menuItemUnknownList.getAccessibleContext().
      setAccessibleDescription("Open a new unknown list");
    subMenuViews.add(menuItemUnknownList);
    
    JMenuItem menuItemTerrain = new JMenuItem("Terrain view");
    menuItemTerrain.setActionCommand(String.valueOf(MENU_TERRAIN_VIEW));
    menuItemTerrain.addActionListener(this);
    menuItemTerrain.setMnemonic(KeyEvent.VK_N);
    menuItemTerrain.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3,
      ActionEvent.ALT_MASK));
    menuItemTerrain.getAccessibleContext().
      setAccessibleDescription("Open a new terrain view");
    subMenuViews.add(menuItemTerrain);

    menuView.add(subMenuViews);

    JMenuItem menuItemRefreshBlocks = new JMenuItem("Refresh blocks");
    menuItemRefreshBlocks.setActionCommand(String.valueOf(MENU_REFRESH_BLOCKS));
    menuItemRefreshBlocks.addActionListener(this);
    menuItemRefreshBlocks.setMnemonic(KeyEvent.VK_R);
    menuItemRefreshBlocks.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
      ActionEvent.ALT_MASK));
    menuItemRefreshBlocks.getAccessibleContext().
      setAccessibleDescription("Redraw all city blocks");
    menuView.add(menuItemRefreshBlocks);

    menuView.addSeparator();

    // Starts checked. Swing flips the check before it fires the action, so the handler reads the
    // new state.
    JCheckBoxMenuItem menuItemShow3DView = new JCheckBoxMenuItem("Show 3D view", true);
    menuItemShow3DView.setActionCommand(String.valueOf(MENU_SHOW3DVIEW));
    menuItemShow3DView.addActionListener(this);
    menuItemShow3DView.setMnemonic(KeyEvent.VK_S);
    menuItemShow3DView.getAccessibleContext().
      setAccessibleDescription("Display the 3D view");
    menuView.add(menuItemShow3DView);

    menuBar.add(menuView);

    // menu HELP
    JMenu menuHelp = new JMenu("Help");
    menuHelp.setMnemonic(KeyEvent.VK_H);

    JMenuItem menuItemListAttributes = new JMenuItem("List block attributes...");
    menuItemListAttributes.setActionCommand(String.valueOf(MENU_LIST_ATTRIBUTES));
    menuItemListAttributes.addActionListener(this);
    menuItemListAttributes.getAccessibleContext().
      setAccessibleDescription("Shows a list of all known attributes");
    menuHelp.add(menuItemListAttributes);

    JMenuItem menuItemAbout = new JMenuItem("About...");
    menuItemAbout.setActionCommand(String.valueOf(MENU_ABOUT));
    menuItemAbout.addActionListener(this);
    menuItemAbout.setMnemonic(KeyEvent.VK_A);
    menuItemAbout.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
      ActionEvent.ALT_MASK | ActionEvent.SHIFT_MASK));
    menuItemAbout.getAccessibleContext().
      setAccessibleDescription("Shows info about this program");
    menuHelp.add(menuItemAbout);

    menuBar.add(menuHelp);

    setJMenuBar(menuBar);
  }

  public void actionPerformed(ActionEvent e)
  {
    // The action commands set in addMenu are numbers, and parsing turns each back into its
    // constant; a number with no case here does nothing.
    switch(Integer.parseInt(e.getActionCommand())) {
      case MENU_OPEN: 
        openFile();
        break;
      case MENU_SAVE:
        saveFile();
        break;
      case MENU_SET_TEXTURE_FOLDER:
        setTextureFolder();
        break;
      case MENU_OPTIONS:
        showOptions();
        break;
      case MENU_EXIT:
        exit();
        break;
      case MENU_IMPORT_VERTICES:
        importVertices();
        break;
      case MENU_EXPORT_PSDLML:
        exportPSDLML();
        break;
      case MENU_BLOCK_LIST:
        // Titles are numbered from the count of views of that kind now in Config, so with two
        // block lists there the new one is Blocks.3.
        BlockListView blockListView = new BlockListView("Blocks." +
          (Config.blockListViews.size() + 1));
        blockListView.setList(Config.getBlockList());
        // Each new view starts at the top-left corner, 200 wide and 400 high.
        Config.addView(blockListView, new Rectangle(0, 0, 200, 400));
        break;
      case MENU_VERTEX_LIST:
        VertexListView vertexListView = new VertexListView("Vertices." +
          (Config.vertexListViews.size() + 1));
        vertexListView.setList(Config.getVertexList());
        Config.addView(vertexListView, new Rectangle(0, 0, 200, 400));
        break;
      case MENU_TEXTURE_LIST:
        TextureListView textureListView = new TextureListView("Textures." +
          (Config.textureListViews.size() + 1));
        textureListView.setList(Config.getTextureList());
        Config.addView(textureListView, new Rectangle(0, 0, 200, 400));
        break;
      case MENU_HEIGHT_LIST:
        HeightListView heightListView = new HeightListView("Heights." +
          (Config.heightListViews.size() + 1));
        heightListView.setList(Config.getHeightList());
        Config.addView(heightListView, new Rectangle(0, 0, 200, 400));
        break;
      case MENU_TERRAIN_VIEW:
        TerrainView terrainView = new TerrainView("Terrain." +
          (Config.terrainViews.size() + 1));
        // Unlike the list views, the terrain view gets no list before it is added.
        Config.addView(terrainView, new Rectangle(0, 0, 200, 400));
        break;
      case MENU_SHOW3DVIEW:
        // The check box itself is the event source, because it is the only item with this command.
        JCheckBoxMenuItem cb = (JCheckBoxMenuItem)e.getSource();
        // Hides the open terrain views, or shows them again.
        for(int i = 0; i < Config.terrainViews.size(); i++)
          ((TerrainView)Config.terrainViews.elementAt(i)).setVisible(cb.isSelected());
        break;
      case MENU_REFRESH_BLOCKS:
        // Passes psdlFile's current vertex, height, texture and block lists to Config to rebuild
        // the terrain blocks; the lists the list views use are not reset here.
        Config.setTerrainBlocks(psdlFile.getVertices(), psdlFile.getHeights(),
                                psdlFile.getTextures(), psdlFile.getBlocks());
        break;
      case MENU_APPEND_PSDL:
        appendPSDL();
        break;
      case MENU_ABOUT:
        String AboutMessage = "";

        // About text
        AboutMessage += "PSDL Viewer\n\n";
        AboutMessage += "Experimental analyzer/editor for PSDL files.\n";
        AboutMessage += "PSDL files define terrain, roads and simple\n";
        AboutMessage += "buildings for a city in the Microsoft game \n";
        AboutMessage += "Midtown Madness 2.\n\n";
        AboutMessage += "PSDL Viewer was created by Jonas Lindqvist,\n";
        AboutMessage += "a.k.a. jon_lin. For more information about \n";
        AboutMessage += "Midtown Madness, check out\n";
        AboutMessage += "http://www.racing-fans.example/";

        // load custom icon
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        Icon aboutIcon =
          new ImageIcon(cl.getResource("icons/about_icon.gif"));

        // create a message dialog
        JOptionPane.showMessageDialog(
            this,					// parent
            AboutMessage,			// message
            "About PSDL Viewer", 	// title of dialog
            JOptionPane.INFORMATION_MESSAGE,
            aboutIcon);
        break;
      case MENU_NEW:
        newPSDL();
        break;
      case MENU_LIST_ATTRIBUTES:
        // All attribute names arrive as one string. A read-only text area inside a 256 by 200
        // scroll pane lets a long list scroll.
        JTextArea attribsTA = new JTextArea(BlockAttribute.getAttributeNames());
        attribsTA.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(attribsTA);
        scrollPane.setPreferredSize(new Dimension(256, 200));
        JOptionPane.showMessageDialog(this,
                                      scrollPane,
                                      "Known block attributes",
                                      JOptionPane.INFORMATION_MESSAGE);
        break;
    }
  }

  public void itemStateChanged(ItemEvent e)
    {
        System.err.println(e);
    }

  public void windowActivated(WindowEvent e) { }

  public void windowClosed(WindowEvent e) { }

  public void windowClosing(WindowEvent e)
  {
    // Closing the frame ends the program the same way the Exit item does.
    exit();
  }

  public void windowDeactivated(WindowEvent e) { }

  public void windowDeiconified(WindowEvent e) { }

  public void windowIconified(WindowEvent e) { }

  public void windowOpened(WindowEvent e) { }

  public void newPSDL()
  {
    // Replaces the edited file with an empty one and points every Config list at it. The lists are
    // set before the terrain is rebuilt, and then the terrain markers are cleared.
    psdlFile = new PSDLFile();

    Config.setBlockList(psdlFile.getBlocks());
    Config.setVertexList(psdlFile.getVertices());
    Config.setTextureList(psdlFile.getTextures());
    Config.setHeightList(psdlFile.getHeights());
    Config.setTerrainBlocks(psdlFile.getVertices(), psdlFile.getHeights(),
                            psdlFile.getTextures(), psdlFile.getBlocks());
    Config.getTerrain().clearMarkers();
  }

  protected void openFile()
  {
    try {
      // Starts in the last folder used for opening. FileDialog is modal, so show blocks until the
      // user closes it; getFile returns null if the dialog was cancelled.
      openFileChooser.setDirectory(Config.openPath);
      openFileChooser.show();
      String fileName = openFileChooser.getFile();
      if(fileName == null) return;

      Config.openPath = openFileChooser.getDirectory();

      // The directory and file name are joined exactly as the dialog returns them, with no
      // separator added.
      File path = new File(Config.openPath + fileName);
      File txPath = new File(Config.texturePath);

      if(!path.exists())
        throw new FileNotFoundException(path.getAbsolutePath());

      // If loading throws, psdlFile is never reassigned, so the previous file and Config's lists
      // stay as they were. A relative texture folder is resolved against the working directory.
      psdlFile = new PSDLFile(path.getAbsolutePath(), txPath.getAbsolutePath());

      // All four lists are set before setTerrainBlocks is called, and markers left from the
      // previous file are cleared.
      Config.setBlockList(psdlFile.getBlocks());
      Config.setVertexList(psdlFile.getVertices());
      Config.setHeightList(psdlFile.getHeights());
      Config.setTextureList(psdlFile.getTextures());
      Config.setTerrainBlocks(psdlFile.getVertices(), psdlFile.getHeights(),
                              psdlFile.getTextures(), psdlFile.getBlocks());
      Config.getTerrain().clearMarkers();
    } catch(FileNotFoundException e) {
      // FileNotFoundException is caught before the general Exception so that it gets its own
      // message with the path.
      JOptionPane.showMessageDialog(this, "File not found. (" + e.getMessage() + ")");
        } catch(Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    protected void saveFile()
    {
        try {
            saveFileChooser.setDirectory(Config.savePath);
            saveFileChooser.show();
            String fileName = saveFileChooser.getFile();
            if(fileName == null) return;

            Config.savePath = saveFileChooser.getDirectory();
            
            // Both caught failure types show only the exception message; a successful write
            // reports the full path.
            psdlFile.write(Config.savePath + fileName);
            JOptionPane.showMessageDialog(this, "Wrote file \"" + Config.savePath + fileName + "\"");
        } catch(IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch(PSDLWriteException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    protected void setTextureFolder()
    {
        texturePathChooser.setDirectory(Config.texturePath);
        texturePathChooser.show();
        // dialog was cancelled
        if(texturePathChooser.getDirectory() == null) return;
        File startPath = new File(texturePathChooser.getDirectory());
        // A missing folder only gets a warning; the next line stores the directory anyway, and
        // later loads read it from Config.texturePath.
        if(!startPath.exists())
            JOptionPane.showMessageDialog(this, "Path not found. (" +
              startPath.getAbsolutePath() + ")");
        Config.texturePath = texturePathChooser.getDirectory();
    }

    protected void importVertices()
    {
        try {
            // Unlike openFile, the dialog is not first pointed at Config.openPath, so it opens
            // wherever it was last left.
            openFileChooser.show();
            String fileName = openFileChooser.getFile();
            if(fileName == null) return;

            // Updates openPath, so the next open or append starts in this folder.
            Config.openPath = openFileChooser.getDirectory();
            File path = new File(Config.openPath + fileName);

            if(!path.exists())
                throw new FileNotFoundException(path.getAbsolutePath());

            // Parsed vertices are added to the list Config currently holds, so they join the
            // vertices already loaded instead of replacing them.
            VertexList vertices = Config.getVertexList();
            StringTokenizer st;
            String rs;
            float x, y, z;
            boolean eof = false;
            // The reader is closed whether the loop ends normally or a parse error leaves it
            // early.
            try(BufferedReader r = new BufferedReader(new FileReader(path))) {
                while(!eof) {
                    rs = r.readLine();
                    // readLine returns null only at the end of the file; the flag then ends the
                    // loop.
                    if(rs == null) {
                        eof = true;
                        continue;
                    }

                    // Each line needs at least three comma-separated floats: "1.5,0,-2" adds
                    // Vertex3D(1.5, 0, -2), and any tokens after the third are ignored. A blank
                    // line, or a line with fewer than three fields, throws NoSuchElementException,
                    // and a non-number throws NumberFormatException. Either one stops the import
                    // at that line, and the last catch reports it.
                    st = new StringTokenizer(rs, ",");
                    x = Float.parseFloat(st.nextToken());
                    y = Float.parseFloat(st.nextToken());
                    z = Float.parseFloat(st.nextToken());

                    vertices.add(new Vertex3D(x, y, z));
                }
            }
            // The list is handed back to Config only after every line has been read.
            Config.setVertexList(vertices);
        } catch(FileNotFoundException e) {
            JOptionPane.showMessageDialog(this, "File not found. (" + e.getMessage() + ")");
        } catch(IOException e) {
            // These two handlers show the whole exception text, including the class name, not just
            // its message.
            JOptionPane.showMessageDialog(this, "" + e);
        } catch(Exception e) {
            JOptionPane.showMessageDialog(this, "" + e);
        }
    }

    protected void appendPSDL()
    {
        try {
            openFileChooser.setDirectory(Config.openPath);
            openFileChooser.show();
            String fileName = openFileChooser.getFile();
            if(fileName == null) return;

            Config.openPath = openFileChooser.getDirectory();

            File path = new File(Config.openPath + fileName);
            File txPath = new File(Config.texturePath);

            if(!path.exists())
              throw new FileNotFoundException(path.getAbsolutePath());

            // Merges the chosen file into the current one in place, then points Config at its
            // lists again; unlike openFile and newPSDL, the terrain markers are kept.
            psdlFile.append(path.getAbsolutePath(), txPath.getAbsolutePath());
            Config.setBlockList(psdlFile.getBlocks());
            Config.setVertexList(psdlFile.getVertices());
            Config.setHeightList(psdlFile.getHeights());
            Config.setTextureList(psdlFile.getTextures());
            Config.setTerrainBlocks(psdlFile.getVertices(), psdlFile.getHeights(),
              psdlFile.getTextures(), psdlFile.getBlocks());
        } catch(FileNotFoundException e) {
            JOptionPane.showMessageDialog(this, "File not found. (" + e.getMessage() + ")");
        } catch(Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    protected void exportPSDLML()
    {
        try {
            saveFileChooser.setDirectory(Config.savePath);
            saveFileChooser.show();
            String fileName = saveFileChooser.getFile();
            if(fileName == null) return;

            Config.savePath = saveFileChooser.getDirectory();

            // The export is built from psdlFile as it stands now. Only IOException is caught here,
            // and that error is also printed to standard error.
            PSDLML psdlml = new PSDLML(psdlFile);
            psdlml.write(Config.savePath + fileName);
        } catch(IOException ioe) {
            JOptionPane.showMessageDialog(this, ioe.getMessage());
            System.err.println(ioe);
        }
    }

    protected void showOptions()
    {
        OptionDialog options = new OptionDialog(this);
        // The dialog is modal, so show blocks until one of its buttons hides it.
        options.show();
    }

    protected void exit()
    {
        // Ends the process at once with status 0; no file and no options are saved on the way out.
        System.exit(0);
    }
}
