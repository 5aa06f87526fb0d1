import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.Transform3D;
import javax.media.j3d.View;
import javax.swing.JFrame;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.sun.j3d.utils.behaviors.keyboard.KeyNavigatorBehavior;
import com.sun.j3d.utils.behaviors.vp.OrbitBehavior;
import com.sun.j3d.utils.universe.SimpleUniverse;

/**
 * A window that looks at the terrain through its own camera. The mouse orbits, zooms and moves the
 * camera; the arrow keys and page keys move it too.
 */
public class TerrainView extends JFrame {

  /** Farthest distance drawn, enough for a whole city. */
  public static final double BACK_CLIP_DISTANCE = 10000;

  /** The camera this view looks through. */
  protected Camera camera = new Camera();

  /** The java3D view. */
  protected View view = new View();

  /** The canvas drawn on. */
  protected Canvas3D canvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration());

  /**
   * Create a new terrain view, its camera looking at the vertices loaded now.
   */
  public TerrainView(String title) {
    super(title);

    getContentPane().add(canvas, BorderLayout.CENTER);

    view.setPhysicalBody(new PhysicalBody());
    view.setPhysicalEnvironment(new PhysicalEnvironment());
    view.setBackClipDistance(BACK_CLIP_DISTANCE);
    view.addCanvas3D(canvas);
    view.attachViewPlatform(camera.getViewPlatform());

    //find the middle and size of the loaded vertices
    VertexList vertices = Config.getVertexList();
    Point3d min = new Point3d(), max = new Point3d();
    for (int i = 0; vertices != null && i < vertices.size(); i++) {
      Point3d p = new Point3d(vertices.vertexAt(i).toPoint3f());
      if (i == 0) {
        min.set(p);
        max.set(p);
      }
      min.set(Math.min(min.x, p.x), Math.min(min.y, p.y), Math.min(min.z, p.z));
      max.set(Math.max(max.x, p.x), Math.max(max.y, p.y), Math.max(max.z, p.z));
    }
    Point3d centre = new Point3d();
    centre.interpolate(min, max, 0.5);
    double size = Math.max(min.distance(max), 100);

    //look down at the middle from above one side
    Transform3D transform = new Transform3D();
    transform.lookAt(new Point3d(centre.x, centre.y + size / 2, centre.z + size / 2), centre, new Vector3d(0, 1, 0));
    transform.invert();
    camera.getViewPlatformTransform().setTransform(transform);

    BoundingSphere bounds = new BoundingSphere(centre, BACK_CLIP_DISTANCE);
    OrbitBehavior orbit = new OrbitBehavior(canvas, OrbitBehavior.REVERSE_ALL);
    orbit.setSchedulingBounds(bounds);
    orbit.setRotationCenter(centre);
    orbit.setTransFactors(size / 100, size / 100);
    orbit.setZoomFactor(size / 100);
    camera.setViewPlatformBehavior(orbit);

    KeyNavigatorBehavior keys = new KeyNavigatorBehavior(camera.getViewPlatformTransform());
    keys.setSchedulingBounds(bounds);
    camera.addChild(keys);

    Config.getTerrain().addCamera(camera);

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        Config.removeTerrainView(TerrainView.this);
      }
    });
    setVisible(true);
  }

  /**
   * Create a terrain view from options saved by getOptions; its saved NAME is the title.
   */
  public TerrainView(Element options) {
    this(options.getAttribute("NAME").length() != 0 ? options.getAttribute("NAME")
        : "Terrain." + (Config.terrainViews.size() + 1));
  }

  /**
   * Returns the view's element with its title as NAME; Config adds its bounds.
   */
  public Element getOptions(Document document) {
    Element e = document.createElement("TERRAIN_VIEW");
    e.setAttribute("NAME", getTitle());
    return e;
  }
}
