import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Point3f;

/**
 * The piece of road between two cross-sections of 4 vertex references: the one at offset and the
 * next one.
 */
public class RoadSection extends Shape3D {

  public RoadSection(VertexList vertices, VertexRefList references, int offset, Appearance app) {

    // The strip zigzags between the two cross-sections, so each of the 3 strips across the road
    // (sidewalk, road, sidewalk) becomes two triangles.
    TriangleStripArray strip = new TriangleStripArray(8, GeometryArray.COORDINATES, new int[] {8});
    for (int i = 0; i < 4; i++) {
      strip.setCoordinate(2 * i, point(vertices, references, offset + i));
      strip.setCoordinate(2 * i + 1, point(vertices, references, offset + 4 + i));
    }
    setGeometry(strip);
    setAppearance(app);
  }

  protected static Point3f point(VertexList vertices, VertexRefList references, int ref) {
    return vertices.vertexAt(references.referenceAt(ref).getIndex()).toPoint3f();
  }
}
