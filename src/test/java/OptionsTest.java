/*
 * Checks the Options dialog and the saved options file. The dialog's tabs are edited through their
 * fields and its buttons pressed by sending action events named after the button; edits reach
 * Config only on Apply, never on Cancel. Saving writes the options file that Config.readOptions
 * reads back, bringing back views of every kind with their titles, bounds and lists as well as the
 * terrain settings. Shared Config state is put back at the end of each test.
 */
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

public class OptionsTest {

    /**
     * Views of one kind sit in a Vector in the order they were added, so the last element is the
     * view a test has just created.
     */
    static ListViewFrame last(java.util.Vector views) {
        return (ListViewFrame)views.lastElement();
    }

    /**
     * The command names the button pressed: "Apply", "Cancel" or "SAVE" in these tests.
     */
    static void press(OptionDialog d, String button) {
        d.actionPerformed(new ActionEvent(d, 0, button));
    }

    @Test
    public void optionDialogAppliesItsTabsOnApplyAndNotOnCancel() throws Exception {
        MainWindow w = TestFiles.open(TestFiles.sample());
        // The view must exist before the dialog is made, because ViewOptionTab builds one row per
        // view only in its constructor.
        BlockListView blocks = new BlockListView("Blocks.1");
        Config.addView(blocks, new Rectangle(0, 0, 200, 400));
        String openPath = Config.openPath;

        // By the casts below, tab 0 holds the paths, tab 1 the block view names and tab 4 the
        // terrain options.
        OptionDialog d = new OptionDialog(w);
        ((FileOptionTab)d.tabs.getComponentAt(0)).openPath.setText("open/");
        ViewOptionTab names = (ViewOptionTab)d.tabs.getComponentAt(1);
        ((JTextField)names.names.lastElement()).setText("Renamed");
        ((TerrainOptionTab)d.tabs.getComponentAt(4)).colouringMode.setSelectedIndex(Terrain.COLOURING_GREY);
        // Cancel leaves the edits unapplied, so the open path and the view title keep their old
        // values.
        press(d, "Cancel");
        assertEquals(openPath, Config.openPath);
        assertEquals("Blocks.1", last(Config.blockListViews).getTitle());

        // Apply on the same dialog applies the same edits; ViewOptionTab.apply sets each view's
        // title from its text field.
        press(d, "Apply");
        assertEquals("open/", Config.openPath);
        assertEquals("Renamed", last(Config.blockListViews).getTitle());
        assertEquals(Terrain.COLOURING_GREY, Config.getTerrain().getColouringMode());
        // Put back so later tests see random colouring and the old open path.
        Config.getTerrain().setColouringMode(Terrain.COLOURING_RANDOM);
        Config.openPath = openPath;
    }

    @Test
    public void savedLayoutComesBackAtTheNextStart() throws Exception {
        MainWindow w = TestFiles.window();
        String saved = Config.optionsFilename;
        File options = File.createTempFile("options", ".xml");
        options.deleteOnExit();
        // Points the options file at a temporary file, so saving here does not overwrite the real
        // one.
        Config.optionsFilename = options.getPath();
        try {
            Config.addView(new BlockListView("Saved blocks"), new Rectangle(5, 6, 210, 220));
            Config.addView(new VertexListView("Saved vertices"), new Rectangle(7, 8, 230, 240));
            Config.addView(new TextureListView("Saved textures"), new Rectangle(9, 10, 250, 260));
            Config.addView(new HeightListView("Saved heights"), new Rectangle(11, 12, 270, 280));
            // One view of each kind, each with its own bounds, so the read-back can tell which
            // saved entry became which view.
            Config.addView(new TerrainView("Overview"), new Rectangle(13, 14, 290, 300));
            Config.texturePath = "textures";
            Config.getTerrain().setShowBlockIndices(true);
            OptionDialog d = new OptionDialog(w);
            press(d, "SAVE");

            // The values are changed after saving, so the read below must set them from the file.
            Config.texturePath = ".";
            Config.getTerrain().setShowBlockIndices(false);
            int terrainViews = Config.terrainViews.size();
            // Reading adds views beside the existing ones rather than replacing them, which is why
            // the number of terrain views doubles.
            Config.readOptions();
            assertEquals("textures", Config.texturePath);
            assertTrue(Config.getTerrain().getShowBlockIndices());
            assertEquals("Saved blocks", last(Config.blockListViews).getTitle());
            assertEquals(new Rectangle(5, 6, 210, 220), last(Config.blockListViews).getBounds());
            // Restored list views are attached to the lists Config holds now.
            assertSame(Config.getBlockList(), last(Config.blockListViews).getView().getList());
            assertEquals("Saved vertices", last(Config.vertexListViews).getTitle());
            assertSame(Config.getVertexList(), last(Config.vertexListViews).getView().getList());
            assertEquals("Saved textures", last(Config.textureListViews).getTitle());
            assertEquals(new Rectangle(11, 12, 270, 280), last(Config.heightListViews).getBounds());
            assertEquals(terrainViews * 2, Config.terrainViews.size());
            TerrainView terrain = (TerrainView)Config.terrainViews.lastElement();
            // The frame's size is reported by the window system some time after showing, so the
            // test polls for up to five seconds.
            for (int i = 0; i < 50 && terrain.getWidth() != 290; i++)
                Thread.sleep(100);
            assertEquals(new java.awt.Dimension(290, 300), terrain.getSize());
            assertEquals("Overview", terrain.getTitle());
        } finally {
            Config.optionsFilename = saved;
            Config.texturePath = ".";
            Config.getTerrain().setShowBlockIndices(false);
        }
    }

    @Test
    public void setTextureFolderSetsThePathThatOpenUses() throws Exception {
        MainWindow w = TestFiles.window();
        File dir = java.nio.file.Files.createTempDirectory("textures").toFile();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "road.jpg"));
        // The chooser picks a file inside the folder, and the texture path becomes that folder
        // with a separator added.
        w.texturePathChooser = TestFiles.chooser(w, new File(dir, "road.jpg"));
        w.actionPerformed(new ActionEvent(w, 0, "" + MainWindow.MENU_SET_TEXTURE_FOLDER));
        assertEquals(dir.getPath() + File.separator, Config.texturePath);
        // The sample's texture named road is then found as road.jpg in that folder, and its
        // 2-pixel-wide image is loaded.
        TestFiles.open(TestFiles.sample());
        assertEquals("road.jpg", Config.getTextureList().textureAt(0).getName());
        assertEquals(2, Config.getTextureList().textureAt(0).getImage().getWidth(null));
        Config.texturePath = ".";
    }
}
