/*
 * Drives the program's list views as a user would, on the sample file that TestFiles opens through
 * File > Open, and checks both the views and the PSDL data behind them. Each test opens the file
 * afresh, so it starts from the two-block sample whatever the earlier tests changed in Config.
 * Views act through the same paths as the program: row selections, "Add"/"Remove" commands as
 * action events, cell edits on the event thread, dialogs answered by TestFiles.answer and drops
 * built by hand. Results are read back from Config's lists, from a file written and reparsed, or
 * from the views' own components.
 */
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

public class ViewsTest {

    /**
     * Opens the sample so that Config holds its block list, then registers a 400 by 400 view of
     * it; the blocks' detail views are reached through this view's selection.
     */
    static BlockListView blocks() throws Exception {
        TestFiles.open(TestFiles.sample());
        BlockListView view = new BlockListView("Blocks");
        view.setList(Config.getBlockList());
        Config.addView(view, new Rectangle(0, 0, 400, 400));
        return view;
    }

    /**
     * Sends command as if a button or menu item of view fired it, so the view's own dispatch is
     * tested.
     */
    static void command(ListView view, String command) {
        view.actionPerformed(new ActionEvent(view, 0, command));
    }

    /**
     * Types text into the cell editor of row; returns whether the table took it. This runs on the
     * event thread, where no layout can end the edit half-way.
     */
    static boolean edit(final ListView view, final int row, final String text) throws Exception {
        // A one-slot array carries the answer out of the lambda that runs on the event thread.
        final boolean[] took = new boolean[1];
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            assertTrue(view.jTable.editCellAt(row, 1));
            ((JTextField)((DefaultCellEditor)view.jTable.getCellEditor()).getComponent()).setText(text);
            // stopCellEditing returns false when the view rejects the text, which is how the tests
            // see bad input.
            took[0] = view.jTable.getCellEditor().stopCellEditing();
            // Cancelling after a rejected value ends the edit, so the table is not left editing
            // and the next edit on it can begin.
            if (!took[0])
                view.jTable.getCellEditor().cancelCellEditing();
        });
        return took[0];
    }

    @Test
    public void selectingABlockShowsItsPerimeterAndEachAttributeInItsView() throws Exception {
        // Block 0 of the sample has four perimeter vertices and five attributes, texture, fan,
        // facade, sliver and roof, in this order.
        BlockListView view = blocks();
        view.jTable.setRowSelectionInterval(0, 0);
        BlockView block = (BlockView)view.getDataView();
        assertEquals(4, block.perimeter.getList().size());
        Class[] views = {TextureAttributeView.class, VertexListAttributeView.class, Attribute005eView.class,
                         AttributeFacadeView.class, Attribute0060View.class};
        for (int i = 0; i < views.length; i++) {
            block.attribs.jTable.setRowSelectionInterval(i, i);
            assertEquals(views[i], block.attribs.getDataView().getClass());
        }
        // The loop leaves the roof selected; its view, read as a vertex list view, shows the
        // roof's three vertices 0, 1 and 2.
        assertEquals(3, ((VertexListAttributeView)block.attribs.getDataView()).refView.getList().size());

        view.jTable.setRowSelectionInterval(1, 1);
        block.attribs.jTable.setRowSelectionInterval(0, 0);
        // Block 1's first attribute has the type word 0x51, which gets no dedicated view, so its
        // single data word shows raw as 0007.
        BlockAttributeView raw = (BlockAttributeView)block.attribs.getDataView();
        assertEquals(BlockAttributeView.class, raw.getClass());
        assertEquals("[0007]", raw.view.getList().toString());
    }

    @Test
    public void theFirstBlockShownSplitsItsPerimeterAndAttributesEvenly() throws Exception {
        final BlockListView view = blocks();
        // Selecting and validating on the event thread lets the frame lay out the new block view
        // before the sizes are read.
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            view.jTable.setRowSelectionInterval(0, 0);
            ((ListViewFrame)Config.blockListViews.lastElement()).validate();
        });
        BlockView block = (BlockView)view.getDataView();
        assertTrue(block.perimeter.getHeight() > 100);
        // Within 2 pixels, so odd heights split with a pixel of rounding still pass.
        assertEquals(block.perimeter.getHeight(), block.attribs.getHeight(), 2);
    }

    @Test
    public void valuesEditedInAnAttributeViewChangeTheAttribute() throws Exception {
        BlockListView view = blocks();
        view.jTable.setRowSelectionInterval(0, 0);
        BlockAttributeListView attribs = ((BlockView)view.getDataView()).attribs;
        BlockAttributeList list = Config.getBlockList().blockAt(0).getAttributes();

        attribs.jTable.setRowSelectionInterval(0, 0);
        TextureAttributeView texture = (TextureAttributeView)attribs.getDataView();
        // Texture indices are typed in hex: "1a" must be stored as 0x1a, or 26.
        texture.textField.setText("1a");
        texture.textField.postActionEvent();
        assertEquals(0x1a, ((TextureAttribute)list.attributeAt(0)).ref.getIndex());

        attribs.jTable.setRowSelectionInterval(2, 2);
        AttributeFacadeView facade = (AttributeFacadeView)attribs.getDataView();
        // Setting h1 without an action event, then firing yRepeat's, checks that one action
        // applies every field of the view; "a" is read as hex 10.
        facade.h1.setText("0");
        facade.yRepeat.setText("a");
        facade.yRepeat.postActionEvent();
        assertEquals(0, ((AttributeFacade)list.attributeAt(2)).h1.getIndex());
        assertEquals(10, ((AttributeFacade)list.attributeAt(2)).yRepeat);

        // a sliver has one height: its top follows its bottom
        attribs.jTable.setRowSelectionInterval(3, 3);
        // Only h0 is set, yet h1 must follow it, since the sliver view treats bottom and top as
        // one height.
        AttributeFacadeView sliver = (AttributeFacadeView)attribs.getDataView();
        sliver.h0.setText("0");
        sliver.h0.postActionEvent();
        assertEquals(0, ((AttributeFacade)list.attributeAt(3)).h1.getIndex());

        attribs.jTable.setRowSelectionInterval(4, 4);
        Attribute0060View roof = (Attribute0060View)attribs.getDataView();
        roof.height.setText("0");
        roof.height.postActionEvent();
        assertEquals(0, ((Attribute0060)list.attributeAt(4)).height.getIndex());
    }

    @Test
    public void blockAndHeightListsAddAndRemoveRows() throws Exception {
        BlockListView view = blocks();
        // Add appends one block to the sample's two, making 3.
        command(view, "Add");
        assertEquals(3, Config.getBlockList().size());
        view.jTable.setRowSelectionInterval(0, 2);
        command(view, "Remove");
        assertEquals(0, Config.getBlockList().size());
        // Once every block is gone no row is selected, so no detail view remains.
        assertNull(view.getDataView());

        HeightListView heights = new HeightListView("Heights");
        heights.setList(Config.getHeightList());
        command(heights, "Add");
        // A new height is appended at the end, index 2, with the value 0.
        assertEquals(0f, Config.getHeightList().heightAt(2).getHeight(), 0);
        heights.jTable.setRowSelectionInterval(0, 0);
        command(heights, "Remove");
        assertEquals(2, Config.getHeightList().size());
        // Removing row 0 shifts the sample's second height, 12.5, to the front.
        assertEquals(12.5f, Config.getHeightList().heightAt(0).getHeight(), 0);
    }

    @Test
    public void editedPerimeterRowsAreSaved() throws Exception {
        BlockListView view = blocks();
        view.jTable.setRowSelectionInterval(0, 0);
        PerimeterListView perimeter = ((BlockView)view.getDataView()).perimeter;
        // A perimeter row needs a vertex index and a connecting block; a lone "5" is rejected.
        assertFalse(edit(perimeter, 0, "5"));
        assertTrue(edit(perimeter, 0, "5, 1"));
        // The added row, index 4, must be saved with 0xffff as its connecting block, meaning it
        // borders none.
        command(perimeter, "Add");

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Config.mainWindow.psdlFile.write(out);
        // The bytes are written and parsed again, so this checks the file format, not only the
        // list in memory.
        PerimeterList saved = PSDLFileTest.open(out.toByteArray()).getBlocks().blockAt(0).getPerimeter();
        assertEquals(5, saved.size());
        assertEquals(5, saved.perimeterAt(0).getIndex());
        assertEquals(1, saved.perimeterAt(0).getConnectingBlock());
        assertEquals(0xffff, saved.perimeterAt(4).getConnectingBlock());
    }

    @Test
    public void vertexListEditsTranslatesAndFollowsPerimeterSelections() throws Exception {
        BlockListView blocks = blocks();
        VertexListView view = new VertexListView("Vertices");
        view.setList(Config.getVertexList());
        Config.addView(view, new Rectangle(0, 0, 200, 400));

        // A vertex needs three coordinates; two are rejected and leave the vertex as it was.
        assertFalse(edit(view, 1, "(1, 2)"));
        assertTrue(edit(view, 1, "(1, 2.5, -3)"));
        assertEquals("(1.0, 2.5, -3.0)", "" + Config.getVertexList().vertexAt(1));

        view.jTable.setRowSelectionInterval(0, 1);
        // The dialog's fields at components 1 and 5 move the selected vertices by 0.5 in x and -1
        // in z, leaving y alone: vertex 1, edited to (1, 2.5, -3), becomes (1.5, 2.5, -4).
        TestFiles.answer(() -> command(view, "Translate..."), p -> {
            JPanel fields = (JPanel)p.getMessage();
            ((JTextField)fields.getComponent(1)).setText("0.5");
            ((JTextField)fields.getComponent(5)).setText("-1");
        });
        assertEquals("(0.5, 0.0, -1.0)", "" + Config.getVertexList().vertexAt(0));
        assertEquals("(1.5, 2.5, -4.0)", "" + Config.getVertexList().vertexAt(1));

        blocks.jTable.setRowSelectionInterval(1, 1);
        PerimeterListView perimeter = ((BlockView)blocks.getDataView()).perimeter;
        perimeter.jTable.setRowSelectionInterval(1, 2);
        // Block 1's perimeter rows 1 and 2 hold vertices 4 and 5, so the vertex view must select
        // exactly those rows.
        assertArrayEquals(new int[] {4, 5}, view.jTable.getSelectedRows());
    }

    @Test
    public void textureListShowsImagesAndKeepsEditedNames() throws Exception {
        File dir = Files.createTempDirectory("textures").toFile();
        // A 3 by 3 GIF named road.gif lets the view find "road" by its base name.
        ImageIO.write(new java.awt.image.BufferedImage(3, 3, java.awt.image.BufferedImage.TYPE_INT_RGB), "gif", new File(dir, "road.gif"));
        // a 2 by 2 RGB .tex: width, height, type 17, four header words, then the texels
        try (FileOutputStream out = new FileOutputStream(new File(dir, "brick.tex"))) {
            out.write(new byte[] {2, 0, 2, 0, 17, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            // 2 by 2 texels of 3 bytes each give 12 zero bytes.
            out.write(new byte[12]);
        }
        Config.texturePath = dir.getPath();
        TextureList list = new TextureList();
        list.add(new TextureMap("road", dir.getPath()));
        list.add(new TextureMap("missing", dir.getPath()));
        list.add(new TextureMap("brick", dir.getPath()));
        TextureListView view = new TextureListView("Textures");
        view.setList(list);

        view.jTable.setRowSelectionInterval(0, 2);
        JPanel images = ((TextureView)view.getDataView()).imagePanel;
        // One panel per selected row, including the texture whose file does not exist, which shows
        // a label instead of an image.
        assertEquals(3, images.getComponentCount());
        assertEquals(3, image(images, 0).getIcon().getIconWidth());
        assertEquals("No image", image(images, 1).getText());
        assertEquals(2, image(images, 2).getIcon().getIconWidth());

        assertTrue(edit(view, 1, "road"));
        // The edited name "road" is resolved to the file found in the texture directory, road.gif.
        assertEquals("road.gif", list.textureAt(1).getName());
        // Config is shared by all tests, so the texture directory is set back.
        Config.texturePath = ".";
    }

    @Test
    public void texFilesLoadWithTheirMipmapAndMapsSurviveSerializing() throws Exception {
        File dir = Files.createTempDirectory("textures").toFile();
        // a mipmapped 2 by 2 RGBA .tex, red, whose 1 by 1 green level goes in the row below
        try (FileOutputStream out = new FileOutputStream(new File(dir, "mip.tex"))) {
            out.write(new byte[] {2, 0, 2, 0, 18, 0, 7, 0, 0, 0, 0, 0, 0, 0});
            for (int i = 0; i < 4; i++)
                out.write(new byte[] {(byte)255, 0, 0, (byte)255});
            out.write(new byte[] {0, (byte)255, 0, (byte)255});
        }
        TextureMap map = new TextureMap("mip", dir.getPath());
        int[] pixels = new int[6];
        // Grabbing 2 by 3 pixels reads the 2 by 2 top level and the row below it, where the 1 by 1
        // level sits with one black pixel beside it.
        new java.awt.image.PixelGrabber(map.getImage(), 0, 0, 2, 3, pixels, 0, 2).grabPixels();
        assertArrayEquals(new int[] {0xffff0000, 0xffff0000, 0xffff0000, 0xffff0000, 0xff00ff00, 0xff000000}, pixels);
        // the file is closed once read
        for (File fd : new File("/proc/self/fd").listFiles())
            assertFalse(fd.getCanonicalPath().endsWith("mip.tex"));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Only the map is serialized; after the loaders are cleared the copy must load its image
        // again from the directory it names.
        new ObjectOutputStream(bytes).writeObject(map);
        // read back where no map was made yet, as in a new program
        TextureMap.loaders.clear();
        TextureMap copy = (TextureMap)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Height 3 is the top level plus the mipmap row, proving the copy reloaded the file.
        assertEquals(3, copy.getImage().getHeight(null));
    }

    static JLabel image(JPanel images, int i) {
        // Each texture row is a panel whose first component is the label with the image or the "No
        // image" text.
        return (JLabel)((JPanel)images.getComponent(i)).getComponent(0);
    }

    @Test
    public void droppedVerticesAreInsertedAtTheRowDroppedOn() throws Exception {
        TestFiles.open(TestFiles.sample());
        VertexListView vertices = new VertexListView("Vertices");
        vertices.setList(Config.getVertexList());
        // Dragging vertices 6 and 7 yields the object that each drop target below receives.
        vertices.jTable.setRowSelectionInterval(6, 7);
        Object dragged = vertices.drag();

        PerimeterListView perimeter = new PerimeterListView("Perimeter");
        perimeter.setList(Config.getBlockList().blockAt(0).getPerimeter());
        drop(perimeter, dragged, 1);
        // Pairs of index and connecting block, shown in hex: the dropped vertices go in before row
        // 1 with no connection, ffff, while vertex 1 keeps its stored 2, shown as block 1.
        assertEquals("[0, ffff, 6, ffff, 7, ffff, 1, 1, 2, ffff, 3, ffff]", "" + perimeter.getList());

        VertexRefListView refs = new VertexRefListView("Vertices");
        refs.setList(((Attribute0030)Config.getBlockList().blockAt(0).getAttributes().attributeAt(1)).getVertexRefs());
        drop(refs, dragged, 0);
        // A plain vertex list takes the dropped indices alone, at row 0.
        assertEquals("[6, 7, 0, 1, 2, 3]", "" + refs.getList());

        UShortListView data = new UShortListView("Data");
        data.setList(Config.getBlockList().blockAt(1).getAttributes().attributeAt(0).getData());
        drop(data, dragged, 0);
        // A raw data list takes the indices as plain words, in front of the texture word 0007.
        assertEquals("[0006, 0007, 0007]", "" + data.getList());

        // a drop whose handler fails is completed as failed
        assertEquals(Boolean.FALSE, drop(perimeter, new VertexRef[1], 0));
    }

    /** Drops data on row of target; returns how the drop was completed, or null. */
    static Boolean drop(ListView target, final Object data, int row) {
        // Aiming one pixel inside the cell of column 1 puts the drop on row rather than on a cell
        // border.
        Rectangle cell = target.jTable.getCellRect(row, 1, true);
        final Boolean[] completed = new Boolean[1];
        // The event is handed straight to the view's drop handler; overriding getTransferable and
        // dropComplete supplies the data and records the outcome without a real drag.
        target.dndComponent.drop(new DropTargetDropEvent(target.jTable.getDropTarget().getDropTargetContext(),
                new Point(cell.x + 1, cell.y + 1), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            public Transferable getTransferable() {
                return new SimpleTransferable(data);
            }
            public void dropComplete(boolean success) {
                completed[0] = success;
            }
        });
        // Null means the handler never called dropComplete.
        return completed[0];
    }
}
