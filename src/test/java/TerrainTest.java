/*
 * Checks the 3D terrain built with Java 3D from the loaded blocks: the terrain view's camera and
 * how it is shown, hidden and closed, the shape made for each block attribute, how the drawing,
 * colouring and lighting modes change appearances, and the markers on selected vertices. The
 * terrain lives in Config and is shared, so the @After method puts every mode back after each
 * test.
 */
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.OrientedShape3D;
import javax.swing.JCheckBoxMenuItem;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import org.junit.After;
import org.junit.Test;

public class TerrainTest {

    /**
     * Runs after each test, pass or fail, so mode changes do not leak into the next one.
     */
    @After
    public void defaults() {
        Terrain t = Config.getTerrain();
        t.setDrawingMode(Terrain.DRAWING_FILL);
        t.setColouringMode(Terrain.COLOURING_RANDOM);
        t.setLightingMode(Terrain.LIGHTING_UNLIT);
        t.setShowBlockIndices(false);
        t.setRenderBlockAttributes(true);
        Config.texturePath = ".";
    }

    /**
     * Reads coordinate i of a shape's geometry, to check where a vertex was placed.
     */
    static Point3f point(Object shape, int i) {
        Point3f p = new Point3f();
        ((GeometryArray)((Shape3D)shape).getGeometry()).getCoordinate(i, p);
        return p;
    }

    @Test
    public void terrainViewOpensOnTheBlocksAndIsShownHiddenAndClosed() throws Exception {
        MainWindow w = TestFiles.open(TestFiles.sample());
        TerrainView view = new TerrainView("Terrain.x");
        // Adding the view shows it and makes its camera live in the scene graph.
        Config.addView(view, new Rectangle(0, 0, 300, 200));
        assertTrue(view.isShowing());
        assertTrue(view.camera.isLive());
        assertSame(view.camera.getViewPlatform(), view.view.getViewPlatform());
        assertEquals(TerrainView.BACK_CLIP_DISTANCE, view.view.getBackClipDistance(), 0);
        // the middle of the blocks lies straight ahead of the camera, which looks along -z
        Transform3D t = new Transform3D();
        // The platform transform maps camera space to world space; inverted, it carries a world
        // point into camera space.
        view.camera.getViewPlatformTransform().getTransform(t);
        t.invert();
        // By the points checked below, the blocks span x 0 to 30 and z 0 to 10, so (15, 0, 5) is
        // their middle.
        Point3d middle = new Point3d(15, 0, 5);
        t.transform(middle);
        assertEquals(0, middle.x, 1e-6);
        assertEquals(0, middle.y, 1e-6);
        assertTrue(middle.z < 0);

        JCheckBoxMenuItem show = new JCheckBoxMenuItem("Show 3D view", false);
        // The item's check state is read from the event's source: unchecked hides the view,
        // checked shows it again.
        w.actionPerformed(new ActionEvent(show, 0, "" + MainWindow.MENU_SHOW3DVIEW));
        assertFalse(view.isVisible());
        show.setSelected(true);
        w.actionPerformed(new ActionEvent(show, 0, "" + MainWindow.MENU_SHOW3DVIEW));
        assertTrue(view.isVisible());

        // The view leaves Config.terrainViews some time after the closing event, hence the polling
        // for up to five seconds.
        view.dispatchEvent(new WindowEvent(view, WindowEvent.WINDOW_CLOSING));
        for (int i = 0; i < 50 && Config.terrainViews.contains(view); i++)
            Thread.sleep(100);
        assertFalse(Config.terrainViews.contains(view));
    }

    @Test
    public void attributesAreDrawnAsTheirShapes() throws Exception {
        TestFiles.open(TestFiles.sample());
        Terrain terrain = Config.getTerrain();
        // Block 0 gives four shapes for its five attributes, since the texture reference draws
        // nothing: fan, two facades and roof.
        BranchGroup g = terrain.createBlockObject(Config.getBlockList().blockAt(0));
        assertEquals(4, g.numChildren());
        assertEquals(TriangleFan.class, g.getChild(0).getClass());
        assertEquals(Facade.class, g.getChild(1).getClass());
        assertEquals(Facade.class, g.getChild(2).getClass());
        // the roof lies at its height
        assertEquals(new Point3f(10, 12.5f, 0), point(g.getChild(3), 1));

        // Block 1 gives a single shape whose points include (0, 0, 10) and (30, 0, 10).
        g = terrain.createBlockObject(Config.getBlockList().blockAt(1));
        assertEquals(1, g.numChildren());
        assertEquals(new Point3f(0, 0, 10), point(g.getChild(0), 1));
        assertEquals(new Point3f(30, 0, 10), point(g.getChild(0), 7));

        // With attributes not rendered, the block becomes one shape of 4 vertices.
        terrain.setRenderBlockAttributes(false);
        g = terrain.createBlockObject(Config.getBlockList().blockAt(0));
        assertEquals(1, g.numChildren());
        assertEquals(4, ((GeometryArray)((Shape3D)g.getChild(0)).getGeometry()).getVertexCount());
    }

    @Test
    public void terrainOptionsChangeHowBlocksAreDrawn() throws Exception {
        File dir = Files.createTempDirectory("textures").toFile();
        // A 4-by-4 GIF named road in a temporary folder gives the sample's texture an image to
        // map.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "gif", new File(dir, "road.gif"));
        Config.texturePath = dir.getPath();
        TestFiles.open(TestFiles.sample());
        Terrain terrain = Config.getTerrain();
        Block block = Config.getBlockList().blockAt(0);

        terrain.setDrawingMode(Terrain.DRAWING_LINE);
        terrain.setColouringMode(Terrain.COLOURING_GREY);
        Shape3D fan = (Shape3D)terrain.createBlockObject(block).getChild(0);
        assertEquals(PolygonAttributes.POLYGON_LINE, fan.getAppearance().getPolygonAttributes().getPolygonMode());
        Color3f grey = new Color3f();
        fan.getAppearance().getColoringAttributes().getColor(grey);
        // Grey colouring uses 0.75 for each channel.
        assertEquals(new Color3f(0.75f, 0.75f, 0.75f), grey);
        // unlit blocks take their flat colour; lit ones their material
        assertFalse(fan.getAppearance().getMaterial().getLightingEnable());
        terrain.setLightingMode(Terrain.LIGHTING_LIT);
        fan = (Shape3D)terrain.createBlockObject(block).getChild(0);
        assertTrue(fan.getAppearance().getMaterial().getLightingEnable());
        terrain.setLightingMode(Terrain.LIGHTING_UNLIT);

        // Texture mapping gives the fan and the first facade a texture, and both stay unlit.
        terrain.setColouringMode(Terrain.COLOURING_TEXTURE_MAP);
        BranchGroup g = terrain.createBlockObject(block);
        for (int i = 0; i < 2; i++) {
            assertNotNull(((Shape3D)g.getChild(i)).getAppearance().getTexture());
            assertFalse(((Shape3D)g.getChild(i)).getAppearance().getMaterial().getLightingEnable());
        }

        // The label shows block number 26 in hex, "1a"; its text is the second child of the
        // transform group.
        TransformGroup label = (TransformGroup)terrain.createBlockIDLabel(block, 26);
        assertEquals("1a", ((Text3D)((OrientedShape3D)label.getChild(1)).getGeometry()).getString());
        terrain.setShowBlockIndices(true);
        BranchGroup before = terrain.content;
        // Refresh replaces the content branch with a new one that is live.
        Config.mainWindow.actionPerformed(new ActionEvent(Config.mainWindow, 0, "" + MainWindow.MENU_REFRESH_BLOCKS));
        assertNotSame(before, terrain.content);
        assertTrue(terrain.content.isLive());
    }

    @Test
    public void selectedVerticesAreMarkedUntilAFileIsOpened() throws Exception {
        TestFiles.open(TestFiles.sample());
        VertexListView view = new VertexListView("Vertices");
        view.setList(Config.getVertexList());
        Config.addView(view, new Rectangle(0, 0, 200, 300));
        // Selecting rows 1 and 2 of the table creates live markers, and opening a file removes
        // them.
        view.jTable.setRowSelectionInterval(1, 2);
        assertTrue(Config.getTerrain().markers.isLive());
        TestFiles.open(TestFiles.sample());
        assertNull(Config.getTerrain().markers);
    }
}
