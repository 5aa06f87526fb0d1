import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleFanArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;

/**
 * A triangle fan over vertex references, either coloured by the given appearance or textured.
 * Given a height, every point of the fan lies at that height.
 */
public class TriangleFan extends Shape3D {

  /** World units covered by one repeat of a texture. */
  public static final float TEXTURE_SIZE = 10;

  /** fan coloured by the appearance */
  public TriangleFan(VertexList vertices, VertexRefList references, Appearance app) {
    this(vertices, references, null, null, null, null, app);
  }

  /** textured fan */
  public TriangleFan(VertexList vertices, VertexRefList references, TextureStore lib, TextureMapRef ref, Appearance app) {
    this(vertices, references, null, null, lib, ref, app);
  }

  /** fan at a height, coloured by the appearance */
  public TriangleFan(VertexList vertices, VertexRefList references, HeightList heights, HeightRef height, Appearance app) {
    this(vertices, references, heights, height, null, null, app);
  }

  /**
   * Textured fan at a height. With no texture store or reference the given appearance is used as
   * is; with them, a white one that carries the texture, as the textured facade does.
   */
  public TriangleFan(VertexList vertices, VertexRefList references, HeightList heights, HeightRef height,
                     TextureStore lib, TextureMapRef ref, Appearance app) {

    if (lib != null && ref != null) {
      // lit as the given appearance is
      boolean lit = app.getMaterial().getLightingEnable();
      app = new Appearance();
      PolygonAttributes pa = new PolygonAttributes();
      pa.setCullFace(PolygonAttributes.CULL_NONE);
      app.setPolygonAttributes(pa);
      Material material = new Material();
      material.setDiffuseColor(new Color3f(1.0f, 1.0f, 1.0f));
      material.setAmbientColor(new Color3f(1.0f, 1.0f, 1.0f));
      material.setLightingEnable(lit);
      app.setMaterial(material);
      ColoringAttributes color = new ColoringAttributes();
      color.setColor(new Color3f(1.0f, 1.0f, 1.0f));
      app.setColoringAttributes(color);
      app.setTexture(lib.getTexture(ref));
    }
    setAppearance(app);

    // A fan needs three points; fewer give an empty shape.
    int n = references.size();
    if (n < 3) return;

    TriangleFanArray fan = new TriangleFanArray(n,
        GeometryArray.COORDINATES | GeometryArray.TEXTURE_COORDINATE_2, new int[] {n});
    for (int i = 0; i < n; i++) {
      Point3f p = vertices.vertexAt(references.referenceAt(i).getIndex()).toPoint3f();
      if (height != null) p.y = heights.heightAt(height.getIndex()).getHeight();
      fan.setCoordinate(i, p);
      // The texture lies flat on the ground plane.
      fan.setTextureCoordinate(0, i, new TexCoord2f(p.x / TEXTURE_SIZE, p.z / TEXTURE_SIZE));
    }
    setGeometry(fan);
  }
}
