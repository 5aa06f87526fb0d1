/*
 * Drives the main window through its File, View and Help menus as a user would, by sending it
 * action events whose command is a menu constant, then checks the lists held in Config. File
 * choosers are replaced by ones from TestFiles that pick a given file, and dialogs are answered
 * through TestFiles.answer, which hands back the message shown so it can be compared. Config is
 * static state shared by every test, so a test that changes the options file name, the texture
 * path or the terrain drawing mode puts it back.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.Test;

public class MainWindowTest {

    /**
     * Sends the window the event a menu choice would send, with the menu constant as its decimal
     * action command and the window itself as the source.
     */
    static void menu(MainWindow w, int command) {
        w.actionPerformed(new ActionEvent(w, 0, "" + command));
    }

    /**
     * Writes s to a fresh temporary file that is deleted when the JVM exits; the tests use it both
     * as an options file and as a vertex file to import.
     */
    static File text(String s) throws Exception {
        File f = File.createTempFile("text", ".txt");
        f.deleteOnExit();
        try (FileWriter out = new FileWriter(f)) {
            out.write(s);
        }
        return f;
    }

    @Test
    public void startPlacesTheSavedLayoutOnTheMainWindow() throws Exception {
        // The name is swapped for a temporary XML file so the start below reads the layout written
        // here, and the finally puts the real name back even if the start throws.
        String saved = Config.optionsFilename;
        // The XML sets the main window's bounds, the texture folder, line drawing and one block
        // list view with a name and size; each of these is checked below.
        Config.optionsFilename = text("<PSDLViewer><MAIN_WINDOW LEFT='10' TOP='20' WIDTH='640' HEIGHT='480'/>"
            + "<FILE TEXTURE='tex'/><TERRAIN><DRAWING_MODE>Lines</DRAWING_MODE></TERRAIN>"
            + "<BLOCK_LIST_VIEW NAME='My blocks' LEFT='5' WIDTH='300' HEIGHT='200'/></PSDLViewer>").getPath();
        // Counted before the start, because earlier tests may already have added block views to
        // the shared vector.
        int blockViews = Config.blockListViews.size();
        try {
            MainWindow.main(new String[0]);
        } finally {
            Config.optionsFilename = saved;
        }
        // The window made by main is reached through Config.mainWindow.
        MainWindow w = Config.mainWindow;
        assertEquals("File", w.getJMenuBar().getMenu(0).getText());
        assertEquals("View", w.getJMenuBar().getMenu(1).getText());
        assertEquals("Help", w.getJMenuBar().getMenu(2).getText());
        // the size only, once the window system has reported it: with no window manager, events
        // from the first showing can arrive later, and the place is not reported back reliably
        for (int i = 0; i < 50 && w.getWidth() != 640; i++)
            Thread.sleep(100);
        assertEquals(new java.awt.Dimension(640, 480), w.getSize());
        assertEquals("tex", Config.texturePath);
        assertEquals(Terrain.DRAWING_LINE, Config.getTerrain().getDrawingMode());
        // The view from the XML is the last block view added, and having the main window's content
        // pane as its parent shows that it opened inside the main window.
        ListViewFrame frame = (ListViewFrame)Config.blockListViews.lastElement();
        assertEquals(blockViews + 1, Config.blockListViews.size());
        assertEquals("My blocks", frame.getTitle());
        assertEquals(300, frame.getWidth());
        assertSame(w.getContentPane(), frame.getParent());
        // Puts the shared terrain and texture path back so later tests start from fill drawing and
        // the current folder.
        Config.getTerrain().setDrawingMode(Terrain.DRAWING_FILL);
        Config.texturePath = ".";
    }

    @Test
    public void openSaveAndAppendThroughTheFileMenu() throws Exception {
        // The sample holds 2 blocks, 8 vertices, 2 heights and 2 textures, pinned down here before
        // saving.
        MainWindow w = TestFiles.open(TestFiles.sample());
        assertEquals(2, Config.getBlockList().size());
        assertEquals(8, Config.getVertexList().size());
        assertEquals(2, Config.getHeightList().size());
        assertEquals(2, Config.getTextureList().size());

        File saved = File.createTempFile("saved", ".psdl");
        saved.deleteOnExit();
        // Points savePath at the folder of the temp file, next to a chooser that picks that file.
        Config.savePath = saved.getParent() + File.separator;
        w.saveFileChooser = TestFiles.chooser(w, saved);
        // Saving answers with a message naming the path, and the written bytes must equal the
        // sample byte for byte, so a load followed by a save loses nothing.
        assertEquals("Wrote file \"" + saved.getPath() + "\"", TestFiles.answer(() -> menu(w, MainWindow.MENU_SAVE), p -> {}));
        assertArrayEquals(TestFiles.sample(), Files.readAllBytes(saved.toPath()));

        w.openFileChooser = TestFiles.chooser(w, saved);
        // Appending the same file doubles each count: 2 blocks become 4 and 8 vertices become 16.
        // Block 2, the first appended one, keeps 0xffff as the connecting block of its first
        // perimeter point, so that value is not moved by the block offset.
        menu(w, MainWindow.MENU_APPEND_PSDL);
        assertEquals(4, Config.getBlockList().size());
        assertEquals(16, Config.getVertexList().size());
        assertEquals(0xffff, Config.getBlockList().blockAt(2).getPerimeter().perimeterAt(0).getConnectingBlock());
    }

    @Test
    public void openRefusesWhatIsNotAPSDLFile() throws Exception {
        // A good file is opened first, so the failed open below can be shown to leave its 2 blocks
        // in place.
        TestFiles.open(TestFiles.sample());
        byte[] bytes = TestFiles.sample();
        // A changed first byte makes the file's header wrong and the open is refused with "Not a
        // PSDL file."; the checked exception is wrapped because the lambda cannot throw it.
        bytes[0] = 'X';
        assertEquals("Not a PSDL file.", TestFiles.answer(() -> {
            try { TestFiles.open(bytes); } catch (Exception e) { throw new RuntimeException(e); }
        }, p -> {}));
        assertEquals(2, Config.getBlockList().size());

        MainWindow w = Config.mainWindow;
        // A path under a folder that does not exist makes the open report a message beginning
        // "File not found".
        w.openFileChooser = TestFiles.chooser(w, new File("/no/such/dir/file.psdl"));
        Object message = TestFiles.answer(() -> menu(w, MainWindow.MENU_OPEN), p -> {});
        assertTrue("" + message, ("" + message).startsWith("File not found"));
    }

    @Test
    public void importVerticesKeepsTheLinesBeforeABadOne() throws Exception {
        MainWindow w = TestFiles.open(TestFiles.sample());
        // Both lines are taken, so a fourth number on a line does not stop the import: 8 vertices
        // become 10, and the first new one sits at index 8.
        w.openFileChooser = TestFiles.chooser(w, text("1.5,0,-2\n3,4,5,6\n"));
        menu(w, MainWindow.MENU_IMPORT_VERTICES);
        assertEquals(10, Config.getVertexList().size());
        assertEquals("(1.5, 0.0, -2.0)", "" + Config.getVertexList().vertexAt(8));

        // "seven" is not a number, so the import shows a message and stops there: 7,8,9 before it
        // is kept and 1,2,3 after it is not, giving 11.
        w.openFileChooser = TestFiles.chooser(w, text("7,8,9\nseven,8,9\n1,2,3\n"));
        assertNotNull(TestFiles.answer(() -> menu(w, MainWindow.MENU_IMPORT_VERTICES), p -> {}));
        assertEquals(11, Config.getVertexList().size());
    }

    @Test
    public void exportPSDLMLWritesTheTextDump() throws Exception {
        // The dump begins with one "v x y z" line per vertex, in list order; the sample's first
        // two vertices lie at the origin and at x 10.
        MainWindow w = TestFiles.open(TestFiles.sample());
        File out = File.createTempFile("city", ".psdlml");
        out.deleteOnExit();
        w.saveFileChooser = TestFiles.chooser(w, out);
        menu(w, MainWindow.MENU_EXPORT_PSDLML);
        String s = new String(Files.readAllBytes(out.toPath()));
        assertTrue(s, s.startsWith("v 0.0 0.0 0.0\nv 10.0 0.0 0.0\n"));
        // no image file for "road" in the texture folder
        assertTrue(s, s.contains("\ntd ---notexture---\n"));
        // In the room of the first block, the first word, 0004, is the count of the four vertex
        // references that follow, each written as four hex digits and a space.
        assertTrue(s, s.contains("\nrooms 1 1 1\n\nroom 1\nid 1\ntype 1\ntex 0\n0004 0000 0001 0002 0003 \n"));
        // The perimeter line gives the number of points, then one indented line per point.
        assertTrue(s, s.contains("\nperimeter 4\n    0 0\n    1 2\n"));

        // Checks that the File menu also offers the export; getItem gives null for separators,
        // hence the null test.
        boolean listed = false;
        JMenu file = w.getJMenuBar().getMenu(0);
        for (int i = 0; i < file.getItemCount(); i++)
            listed |= file.getItem(i) != null && "Export PSDLML".equals(file.getItem(i).getText());
        assertTrue(listed);
    }

    @Test
    public void newEmptiesEveryListAndClearsMarkers() throws Exception {
        MainWindow w = TestFiles.open(TestFiles.sample());
        // Selecting a vertex makes the terrain create markers, which New must drop as well as
        // emptying all four lists.
        Config.getVertexList().verticesSelected(new Object[] {Config.getVertexList().vertexAt(0)});
        assertNotNull(Config.getTerrain().markers);
        menu(w, MainWindow.MENU_NEW);
        assertEquals(0, Config.getBlockList().size());
        assertEquals(0, Config.getVertexList().size());
        assertEquals(0, Config.getHeightList().size());
        assertEquals(0, Config.getTextureList().size());
        assertNull(Config.getTerrain().markers);
    }

    @Test
    public void viewsMenuOpensAListAndTheUnknownListDoesNothing() throws Exception {
        MainWindow w = TestFiles.window();
        // The first item of the View menu is a submenu of list views: its first item opens a block
        // list view and its fifth is labelled "Unknown list".
        JMenu views = (JMenu)w.getJMenuBar().getMenu(1).getItem(0);
        int blockViews = Config.blockListViews.size();
        TestFiles.answer(() -> views.getItem(0).doClick(), p -> {});
        assertEquals(blockViews + 1, Config.blockListViews.size());
        assertEquals("Unknown list", views.getItem(4).getText());
        // Choosing the unknown list shows no dialog, so answer gives back null.
        assertNull(TestFiles.answer(() -> views.getItem(4).doClick(), p -> {}));
    }

    @Test
    public void helpListsTheAttributesAndShowsAbout() throws Exception {
        MainWindow w = TestFiles.window();
        // The attribute names come as a text area in a scroll pane, one line per kind; each kind
        // covers eight ids whose low three bits are the subtype, as VertexListAttribute reads with
        // id & 7.
        JScrollPane pane = (JScrollPane)TestFiles.answer(() -> menu(w, MainWindow.MENU_LIST_ATTRIBUTES), p -> {});
        String names = ((JTextArea)pane.getViewport().getView()).getText();
        assertTrue(names, names.contains("0030-0037, 00b0-00b7  triangle fan\n"));
        assertTrue(names, names.contains("0050-0057, 00d0-00d7  texture reference\n"));

        // The one-element array lets the lambda pass out the dialog's icon; the about box must
        // show an icon 32 pixels wide.
        javax.swing.Icon[] icon = new javax.swing.Icon[1];
        Object about = TestFiles.answer(() -> menu(w, MainWindow.MENU_ABOUT), p -> icon[0] = p.getIcon());
        assertTrue(("" + about).startsWith("PSDL Viewer"));
        assertEquals(32, icon[0].getIconWidth());
    }
}
