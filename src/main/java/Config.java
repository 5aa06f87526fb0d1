/*
 * Keeps the application's shared state in static fields: the loaded block, vertex, texture and
 * height lists, the terrain, the main window, default file paths and a registry of open views for
 * each kind. readOptions parses the options XML and applies the main window bounds, file paths and
 * terrain settings. It then builds views reflectively through setupViews, which hands each view to
 * the matching addView to be titled, positioned and registered. writeOptions walks the same
 * registries to rebuild that XML from current titles and bounds. The setXxxList methods store a
 * newly loaded list and push it into every registered view of that kind.
 */
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public
class
    Config
{
    // open and close file paths and names for the options config file
    public static String    optionsFilename = "options.xml";
    /**
     * Default directories, used until a FILE element supplies a non-empty OPEN, SAVE or TEXTURE
     * attribute; writeOptions saves the current values back.
     */
    public static String    openPath = "..\\..\\..\\mm2\\city";
    public static String    savePath = "..\\..\\..\\mm2\\city";
    public static String    texturePath = "..\\..\\..\\mm2\\texture";

    /**
     * Its content pane receives the list view frames, and it parents every error dialog;
     * setupMainWindowOptions calls setBounds on it, so it must be set before readOptions runs.
     */
    public static MainWindow    mainWindow;

    /**
     * Currently loaded data, each replaced through its setter, which also pushes the new list into
     * that kind's registered views.
     */
    public static BlockList     blockList;
    public static VertexList    vertexList;
    public static TextureList   textureList;
    public static HeightList    heightList;
    /**
     * Created when the class loads, so setupTerrainOptions and setVertexList can use it before any
     * list is loaded.
     */
    public static Terrain       terrain = new Terrain();

    /**
     * The four list registries hold the ListViewFrame that wraps each view, while terrainViews
     * holds TerrainView objects directly; writeOptions saves them in this registry order.
     */
    public static Vector        blockListViews = new Vector();
    public static Vector        vertexListViews = new Vector();
    public static Vector        textureListViews = new Vector();
    public static Vector        terrainViews = new Vector();
    public static Vector        heightListViews = new Vector();

    /************************************************************************/

    public static
    void
    readOptions()
    {
        try
        {
            DocumentBuilderFactory      factory = DocumentBuilderFactory.newInstance();
            // The options file carries no DTD, so none is accepted
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder             docBuilder = factory.newDocumentBuilder();
            File                        f = new File(optionsFilename);
            Document                    doc = docBuilder.parse(f);
            Element                     root = doc.getDocumentElement();

            // A well-formed file with a different root element is reported only on stderr, and
            // nothing is changed.
            if(!"PSDLViewer".equals(root.getNodeName()))
            {
                System.err.println("Not an options file.");
                return;
            }

            // getElementsByTagName searches all descendants, so the order of elements in the file
            // does not matter; the main window is placed before any view is built.
            setupMainWindowOptions(root.getElementsByTagName("MAIN_WINDOW"));
            setupFileOptions(root.getElementsByTagName("FILE"));
            setupTerrainOptions(root.getElementsByTagName("TERRAIN"));

            // Break out each view command and parse

            setupViews(root.getElementsByTagName("BLOCK_LIST_VIEW"),
                BlockListView.class,
                blockListViews);

            setupViews(root.getElementsByTagName("VERTEX_LIST_VIEW"),
                VertexListView.class,
                vertexListViews);

            setupViews(root.getElementsByTagName("TEXTURE_LIST_VIEW"),
                TextureListView.class,
                textureListViews);

            setupViews(root.getElementsByTagName("HEIGHT_LIST_VIEW"),
                HeightListView.class,
                heightListViews);

            setupViews(root.getElementsByTagName("TERRAIN_VIEW"),
                TerrainView.class,
                terrainViews);
        }
        catch(ParserConfigurationException pce)
        {
            // Reached when the factory cannot build a parser or does not recognize the DOCTYPE
            // feature set above; the message goes to a dialog and to stdout.
            String      msg = "* Parser Configuration error\n  " + pce.getMessage();

            JOptionPane.showMessageDialog(mainWindow, msg);
            System.out.println(msg);
        }
        catch(SAXException saxe)
        {
            JOptionPane.showMessageDialog(mainWindow, saxe);
            System.out.println("  " + saxe);
        }
        catch(IOException ioe)
        {
            // A missing options file arrives here as FileNotFoundException, and the defaults stay
            // in place.
            JOptionPane.showMessageDialog(mainWindow, ioe);
            System.out.println("  " + ioe);
        }
    }
    
    /************************************************************************/

    protected
    static
    void
    setupMainWindowOptions(NodeList nl)
    {
        Element                 element;
        Rectangle               r = new Rectangle();
        String                  str;

        // Only the first MAIN_WINDOW element is used.
        element = (Element)nl.item(0);

        // A missing attribute reads as an empty string and takes the default: LEFT="40" with no
        // other attributes gives x=40, y=0, width=100, height=100. A non-numeric value makes
        // parseInt throw NumberFormatException, which no catch in readOptions handles.
        str = element.getAttribute("LEFT");
        r.x = str.length() != 0 ? Integer.parseInt(str) : 0;
        str = element.getAttribute("TOP");
        r.y = str.length() != 0 ? Integer.parseInt(str) : 0;
        str = element.getAttribute("WIDTH");
        r.width = str.length() != 0 ? Integer.parseInt(str) : 100;
        str = element.getAttribute("HEIGHT");
        r.height = str.length() != 0 ? Integer.parseInt(str) : 100;

        mainWindow.setBounds(r);
    }

    static
    protected
    void
    setupFileOptions(NodeList nl)
    {
        Element         element;
        String          str;

        // Every FILE element is applied in document order, so when there are several, the last
        // non-empty value for each attribute wins.
        for(int i=0; i<nl.getLength(); i++)
        {
            element = (Element)nl.item(i);

            // A missing attribute comes back as an empty string
            str = element.getAttribute("OPEN");
            if(str != null && str.length() != 0) openPath = str;
            
            str = element.getAttribute("SAVE");
            if(str != null && str.length() != 0) savePath = str;
            
            str = element.getAttribute("TEXTURE");
            if(str != null && str.length() != 0) texturePath = str;
        }
    }
    
    static
    protected
    void
    setupTerrainOptions(NodeList nl)
    {
        Element         element;

        // Without a TERRAIN element the terrain keeps its current settings; only the first one is
        // passed on.
        if(nl.getLength() != 0)
        {
            element = (Element)nl.item(0);

            terrain.setOptions(element);
        }
    }
    
    /************************************************************************/

    public
    static
    void
    addView(BlockListView view, Rectangle r)
    {
        // The view's name moves to the frame title, and the view keeps a single space.
        // writeOptions saves the title as NAME, and setupViews gives it to the new view, so names
        // survive a save and reload.
        ListViewFrame   frame;

        frame = new ListViewFrame(view);
        frame.setTitle(view.getName());
        view.setName(" ");
        // Frames go into the main window's content pane; terrain views are not added there by
        // their overload.
        frame.setLocation(r.x, r.y);
        frame.setSize(r.width, r.height);

        blockListViews.add(frame);

        mainWindow.getContentPane().add(frame);

        // Block and height frames are brought to the front; vertex and texture frames are not.
        frame.moveToFront();
        // With a data view the divider sits at the proportion 0.5, halfway; without one it goes to
        // 1.0, the far end.
        if(view.getDataView() != null) view.setDividerLocation(0.5);
        else view.setDividerLocation(1.0);
    }

    public
    static
    void
    addView(VertexListView view, Rectangle r)
    {
        ListViewFrame   frame;

        // Same steps as the block overload, without moveToFront, plus listener registration;
        // vertexList must already be set, since the view is registered on it below.
        frame = new ListViewFrame(view);
        frame.setTitle(view.getName());
        view.setName(" ");
        frame.setLocation(r.x, r.y);
        frame.setSize(r.width, r.height);

        vertexListViews.add(frame);

        mainWindow.getContentPane().add(frame);

        if(view.getDataView() != null) view.setDividerLocation(0.5);
        else view.setDividerLocation(1.0);

        // make view a vertex selection listener of Config.vertexList
        vertexList.addVertexRefSelectionListener(view);
    }

    public
    static
    void
    addView(TextureListView view, Rectangle r)
    {
        ListViewFrame   frame;

        // Same steps as the block overload, without moveToFront.
        frame = new ListViewFrame(view);
        frame.setTitle(view.getName());
        view.setName(" ");
        frame.setLocation(r.x, r.y);
        frame.setSize(r.width, r.height);
        
        textureListViews.add(frame);

        mainWindow.getContentPane().add(frame);

        if(view.getDataView() != null) view.setDividerLocation(0.5);
        else view.setDividerLocation(1.0);
    }

    public
    static
    void
    addView(TerrainView view, Rectangle r)
    {
        // Terrain views are only positioned, sized and registered; no frame wraps them.
        view.setLocation(r.x, r.y);
        view.setSize(r.width, r.height);

        terrainViews.add(view);
    }

    public
    static
    void
    addView(HeightListView view, Rectangle r)
    {
        ListViewFrame   frame;

        // Same steps as the block overload, including moveToFront.
        frame = new ListViewFrame(view);
        frame.setTitle(view.getName());
        view.setName(" ");
        frame.setLocation(r.x, r.y);
        frame.setSize(r.width, r.height);

        heightListViews.add(frame);

        mainWindow.getContentPane().add(frame);

        frame.moveToFront();
        if(view.getDataView() != null) view.setDividerLocation(0.5);
        else view.setDividerLocation(1.0);
    }

    // Removes the frame from whichever list view registry holds it
    public
    static
    void
    removeListView(ListViewFrame frame)
    {
        // Vector.remove drops the first equal element and does nothing when it is absent, so
        // trying all four registries leaves the others unchanged.
        blockListViews.remove(frame);
        vertexListViews.remove(frame);
        textureListViews.remove(frame);
        heightListViews.remove(frame);
    }

    public
    static
    void
    removeTerrainView(TerrainView view)
    {
        // Does nothing if the view is not registered.
        terrainViews.remove(view);
    }

    protected
    static
    void
    setupViews(NodeList nl, Class c, Vector viewList)
    {
        Object      viewObject;
        Element     element;
        Rectangle   r;
        String      name;

        try
        {
            // Each view class needs a public constructor taking an Element, from which the view
            // reads its own settings; without one, NoSuchMethodException is thrown before any view
            // of that tag is built.
            Constructor cons = c.getConstructor(Element.class);

            for(int i=0; i<nl.getLength(); i++)
            {
                element = (Element)nl.item(i);

                // The view is constructed from the same element before its bounds are parsed.
                viewObject = cons.newInstance(element);

                // Same defaults as the main window: a missing LEFT or TOP gives 0, and a missing
                // WIDTH or HEIGHT gives 100.
                r = new Rectangle();
                String  str;
                str = element.getAttribute("LEFT");
                r.x = str.length() != 0 ? Integer.parseInt(str) : 0;
                str = element.getAttribute("TOP");
                r.y = str.length() != 0 ? Integer.parseInt(str) : 0;
                str = element.getAttribute("WIDTH");
                r.width = str.length() != 0 ? Integer.parseInt(str) : 100;
                str = element.getAttribute("HEIGHT");
                r.height = str.length() != 0 ? Integer.parseInt(str) : 100;
                // A missing NAME gives an empty string.
                name = element.getAttribute("NAME");

                // Class objects are compared by identity. A class other than the five known ones
                // is constructed but never added, and terrain views read their NAME themselves.
                if(c == TerrainView.class)
                    addView((TerrainView)viewObject, r);
                else
                {
                    ((ListView)viewObject).setName(name);
                    if(c == BlockListView.class)
                        addView((BlockListView)viewObject, r);
                    else if(c == VertexListView.class)
                        addView((VertexListView)viewObject, r);
                    else if(c == TextureListView.class)
                        addView((TextureListView)viewObject, r);
                    else if(c == HeightListView.class)
                        addView((HeightListView)viewObject, r);
                }
            }
        }
        catch(NoSuchMethodException nsme)
        {
            // Any exception ends the loop, so views already built from earlier elements of this
            // tag stay registered, and later elements are skipped.
            JOptionPane.showMessageDialog(mainWindow, nsme);
            System.err.println("" + nsme);
        }
        catch(InstantiationException ie)
        {
            JOptionPane.showMessageDialog(mainWindow, ie);
            System.err.println("" + ie);
        }
        catch(IllegalAccessException iae)
        {
            JOptionPane.showMessageDialog(mainWindow, iae);
            System.err.println("" + iae);
        }
        catch(InvocationTargetException ite)
        {
            System.err.println("" + ite);
            // The constructor's own exception is unwrapped for the trace and dialog; the wrapper
            // itself is used when it carries none.
            Throwable               te = ite.getTargetException();
            if(te == null) te = ite;
            
            te.printStackTrace();
            JOptionPane.showMessageDialog(mainWindow, te);
        }
    }

    /************************************************************************/

    public
    static
    void
    writeOptions()
    {
        try
        {
            // A fresh document is built from the registries on each call, so content of the file
            // read at startup that the registries do not hold is not carried over.
            DocumentBuilderFactory      factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder             docBuilder = factory.newDocumentBuilder();
            Document                    doc = docBuilder.newDocument();
            // Build the document
            Element                     root = doc.createElement("PSDLViewer");

            doc.appendChild(root);
            Element             nodeElement;
            ListViewFrame       listFrame;
            TerrainView         terrainView;
            Rectangle           r;

            // Element order is MAIN_WINDOW, FILE, the terrain's element, then block, vertex,
            // texture, height and terrain views; readOptions finds them by tag name, so this order
            // only shapes the file.
            nodeElement = doc.createElement("MAIN_WINDOW");
            r = mainWindow.getBounds();
            nodeElement.setAttribute("LEFT", "" + r.x);
            nodeElement.setAttribute("TOP", "" + r.y);
            nodeElement.setAttribute("WIDTH", "" + r.width);
            nodeElement.setAttribute("HEIGHT", "" + r.height);
            root.appendChild(nodeElement);

            nodeElement = doc.createElement("FILE");
            nodeElement.setAttribute("OPEN", openPath);
            nodeElement.setAttribute("SAVE", savePath);
            nodeElement.setAttribute("TEXTURE", texturePath);
            root.appendChild(nodeElement);
            
            // Terrain builds its own element, whose tag must be TERRAIN for setupTerrainOptions to
            // find it on reload.
            root.appendChild(terrain.getOptions(doc));

            for(int i=0; i<blockListViews.size(); i++)
            {
                listFrame = (ListViewFrame)blockListViews.elementAt(i);
                // The view builds its element, and that tag decides which registry setupViews uses
                // on reload; the frame adds NAME from its title and bounds from its current
                // position and size.
                nodeElement = listFrame.getView().getOptions(doc);

                String      name = listFrame.getTitle();
                // With a null title no NAME is written, and setupViews then reads an empty name.
                if(name != null) nodeElement.setAttribute("NAME", name);
                r = listFrame.getBounds();
                nodeElement.setAttribute("LEFT", "" + r.x);
                nodeElement.setAttribute("TOP", "" + r.y);
                nodeElement.setAttribute("WIDTH", "" + r.width);
                nodeElement.setAttribute("HEIGHT", "" + r.height);
                root.appendChild(nodeElement);
            }
            
            for(int i=0; i<vertexListViews.size(); i++)
            {
                listFrame = (ListViewFrame)vertexListViews.elementAt(i);
                nodeElement = listFrame.getView().getOptions(doc);

                String      name = listFrame.getTitle();
                if(name != null) nodeElement.setAttribute("NAME", name);
                r = listFrame.getBounds();
                nodeElement.setAttribute("LEFT", "" + r.x);
                nodeElement.setAttribute("TOP", "" + r.y);
                nodeElement.setAttribute("WIDTH", "" + r.width);
                nodeElement.setAttribute("HEIGHT", "" + r.height);
                root.appendChild(nodeElement);
            }
            
            for(int i=0; i<textureListViews.size(); i++)
            {
                listFrame = (ListViewFrame)textureListViews.elementAt(i);
                nodeElement = listFrame.getView().getOptions(doc);

                String      name = listFrame.getTitle();
                if(name != null) nodeElement.setAttribute("NAME", name);
                r = listFrame.getBounds();
                nodeElement.setAttribute("LEFT", "" + r.x);
                nodeElement.setAttribute("TOP", "" + r.y);
                nodeElement.setAttribute("WIDTH", "" + r.width);
                nodeElement.setAttribute("HEIGHT", "" + r.height);
                root.appendChild(nodeElement);
            }
            
            for(int i=0; i<heightListViews.size(); i++)
            {
                listFrame = (ListViewFrame)heightListViews.elementAt(i);
                nodeElement = listFrame.getView().getOptions(doc);

                String      name = listFrame.getTitle();
                if(name != null) nodeElement.setAttribute("NAME", name);
                r = listFrame.getBounds();
                nodeElement.setAttribute("LEFT", "" + r.x);
                nodeElement.setAttribute("TOP", "" + r.y);
                nodeElement.setAttribute("WIDTH", "" + r.width);
                nodeElement.setAttribute("HEIGHT", "" + r.height);
                root.appendChild(nodeElement);
            }
            
            for(int i=0; i<terrainViews.size(); i++)
            {
                terrainView = (TerrainView)terrainViews.elementAt(i);
                // A terrain view's getOptions writes its NAME, which its Element constructor reads.
                nodeElement = terrainView.getOptions(doc);
                
                // Bounds come from the view itself, since no frame wraps it.
                r = terrainView.getBounds();
                nodeElement.setAttribute("LEFT", "" + r.x);
                nodeElement.setAttribute("TOP", "" + r.y);
                nodeElement.setAttribute("WIDTH", "" + r.width);
                nodeElement.setAttribute("HEIGHT", "" + r.height);
                root.appendChild(nodeElement);
            }

            Transformer         transformer;
            DOMSource           domSource;
            File                file;

            // With INDENT on, the output gets line breaks between elements; the file is written to
            // optionsFilename relative to the working directory, replacing its contents.
            transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            domSource = new DOMSource(doc);
            file = new File(optionsFilename);
            transformer.transform(domSource, new StreamResult(file));
        }
        catch(ParserConfigurationException pce)
        {
            // Write failures go only to stdout and stack traces, with no dialog, unlike
            // readOptions.
            System.out.println("* Parser Configuration error");
            System.out.println("  " + pce.getMessage());
        }
        catch(TransformerConfigurationException tce)
        {
            System.out.println("* Transformer Factory error");
            System.out.println("  " + tce.getMessage());

            Throwable ex = tce;
            // The nested cause, when present, is traced instead of the wrapper.
            if(tce.getException() != null) ex = tce.getException();
            ex.printStackTrace();
        }
        catch(TransformerException te)
        {
            System.out.println("* Transformation error");
            System.out.println("  " + te.getMessage());

            Throwable ex = te;
            if(te.getException() != null) ex = te.getException();
            ex.printStackTrace();
        }
    }
    
    /************************************************************************/

    public
    static
    Terrain
    getTerrain()
    {
        return terrain;
    }

    public
    static
    void
    setBlockList(BlockList list)
    {
        // The field is set first, then every registered block list view gets the same list.
        blockList = list;

        for(int i=0; i<blockListViews.size(); i++)
            ((ListViewFrame)blockListViews.elementAt(i)).getView().setList(list);
    }

    public
    static
    void
    setVertexList(VertexList list)
    {
        vertexList = list;

        for(int i=0; i<vertexListViews.size(); i++)
        {
            // The cast holds because, in this class, only the VertexListView overload of addView
            // fills this registry.
            ListView        view = ((ListViewFrame)vertexListViews.elementAt(i)).getView();
            
            view.setList(list);

            // make view a vertex selection listener of Config.vertexList
            vertexList.addVertexRefSelectionListener((VertexListView)view);
        }

        // The terrain is registered as a vertex selection listener on each new list passed in
        // here.
        if(terrain != null)
        {
            // make terrain a vertex selection listener of Config.vertexList
            vertexList.addVertexSelectionListener(terrain);
        }
    }

    public
    static
    void
    setTextureList(TextureList list)
    {
        textureList = list;

        for(int i=0; i<textureListViews.size(); i++)
            ((ListViewFrame)textureListViews.elementAt(i)).getView().setList(list);
    }

    public
    static
    void
    setHeightList(HeightList list)
    {
        heightList = list;

        for(int i=0; i<heightListViews.size(); i++)
            ((ListViewFrame)heightListViews.elementAt(i)).getView().setList(list);
    }

    /************************************************************************/

    public
    static
    BlockList
    getBlockList()
    {
        return(blockList);
    }

    public
    static
    VertexList
    getVertexList()
    {
        return(vertexList);
    }

    public
    static
    TextureList
    getTextureList()
    {
        return(textureList);
    }

    public
    static
    HeightList
    getHeightList()
    {
        return(heightList);
    }

    /************************************************************************/

    public
    static
    void
    setTerrainBlocks(VertexList vlist, HeightList hlist, TextureList tlist, BlockList blist)
    {
        // Builds the terrain from the four lists passed in, not from the stored fields.
        terrain.createTerrain(vlist, hlist, tlist, blist);
    }

    /************************************************************************/

    public
    static
    Object[]
    getSelectedVertices()
    {
        // Only the first registered vertex view's selection is returned; with no vertex views the
        // result is null, not an empty array.
        if(vertexListViews.size() >= 1)
        {
            return(((ListViewFrame)vertexListViews.elementAt(0)).getView().getSelectedValues());
        }
        else
            return(null);
    }
}
