/*
 * Builds one four-vertex wall quad for the Java 3D scene from shared vertex and height lists. Each
 * constructor turns the facade's first two vertex references into base points, lifts copies of
 * them to the facade's two heights and stores the four corners as a single triangle strip. One
 * constructor gives every corner the same color, darkened from the appearance's coloring color.
 * The other sets texture coordinates and, when a texture reference is given, swaps in a white,
 * two-sided textured appearance. getPoint and getHeight resolve facade-local references through
 * the stored lists, so those fields must be set before either is called.
 */
import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;

// Facade part (4 vertices), either colored or textured
public class Facade extends Shape3D {

    protected VertexList vertices;
    protected VertexRefList references;
    protected HeightList heights;

    /** facade with vertex colors */
    public Facade(VertexList v,
                  HeightList h,
                  AttributeFacade facade,
                  Appearance app,
                  int color) throws Exception {

        vertices = v;
        heights = h;

        references = facade.getVertexRefs();

        // calculate a facade color
        Color3f smallOffset = new Color3f();
        app.getColoringAttributes().getColor(smallOffset);
        // Darkens each channel by 0.01 to 0.05, chosen by color modulo 5; for color 7 the step is
        // 0.01*(2+1)=0.03. A negative color gives a negative remainder, so -3 gives a step of
        // -0.02, which brightens instead.
        smallOffset.x -= 0.01f * ((color % 5) + 1);
        smallOffset.y -= 0.01f * ((color % 5) + 1);
        smallOffset.z -= 0.01f * ((color % 5) + 1);

        // calculate point values
        Point3f low1 = getPoint(0);
        Point3f low2 = getPoint(1);
        // Upper corners start as copies so that setting y below keeps the base points and their
        // tops independent.
        Point3f high1 = new Point3f(low1);
        Point3f high2 = new Point3f(low2);

        float h0 = getHeight(facade.h0);
        float h1 = getHeight(facade.h1);

        low1.y = h0;
        low2.y = h0;
        high1.y = h1;
        high2.y = h1;

        int stripCounts[] = {4};
        TriangleStripArray rect =
            new TriangleStripArray(4,
            TriangleStripArray.COORDINATES|TriangleStripArray.COLOR_3,
            stripCounts);
        // The strip order low1, low2, high1, high2 gives the triangles (0,1,2) and (1,2,3), which
        // together cover the quad.
        rect.setCoordinate(0, low1);
        rect.setCoordinate(1, low2);
        rect.setCoordinate(2, high1);
        rect.setCoordinate(3, high2);
        rect.setColor(0, smallOffset);
        rect.setColor(1, smallOffset);
        rect.setColor(2, smallOffset);
        rect.setColor(3, smallOffset);

        setGeometry(rect);

    }

    /** textured facade */
    public Facade(VertexList v,
                  HeightList h,
                  AttributeFacade facade,
                  Appearance app,
                  TextureStore lib,
                  TextureMapRef ref,
                  boolean reverse) throws Exception {

        vertices = v;
        heights = h;
        references = facade.getVertexRefs();

        // With no texture reference the caller's appearance is used unchanged.
        if(ref != null) {
            // lit as the given appearance is
            boolean lit = app.getMaterial().getLightingEnable();
            // A fresh appearance replaces the caller's, whose material must exist because its
            // lighting flag is read first; white diffuse, ambient and coloring colors leave the
            // texture's own colors untinted.
            app = new Appearance();
            PolygonAttributes pa = new PolygonAttributes();
            pa.setPolygonMode(PolygonAttributes.POLYGON_FILL);
            // Culling is off so the facade shows from both sides.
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

            // set texture
            Texture texture = lib.getTexture(ref);
            app.setTexture(texture);
        }

        setAppearance(app);

        // calculate point values
        Point3f low1 = getPoint(0);
        Point3f low2 = getPoint(1);
        Point3f high1 = new Point3f(low1);
        Point3f high2 = new Point3f(low2);

        float h0 = getHeight(facade.h0);
        float h1 = getHeight(facade.h1);

        // Reverse swaps which height the base and top corners take, so the texture's v=0 edge
        // lands at h1 instead of h0.
        if(!reverse) {
            low1.y = h0;
            low2.y = h0;
            high1.y = h1;
            high2.y = h1;
        } else {
            low1.y = h1;
            low2.y = h1;
            high1.y = h0;
            high2.y = h0;
        }

        int stripCounts[] = {4};
        TriangleStripArray rect =
            new TriangleStripArray(4,
            TriangleStripArray.COORDINATES|
            TriangleStripArray.TEXTURE_COORDINATE_2,
            stripCounts);
        rect.setCoordinate(0, low1);
        rect.setCoordinate(1, low2);
        rect.setCoordinate(2, high1);
        rect.setCoordinate(3, high2);
        // Corner 0 gets (0,0), corner 1 (xRepeat,0), corner 2 (0,yRepeat) and corner 3
        // (xRepeat,yRepeat), so texture coordinates run 0..xRepeat along the base and 0..yRepeat
        // up the wall.
        TexCoord2f texCoord = new TexCoord2f(0.0f,0.0f);
        rect.setTextureCoordinate(0,0,texCoord);
        texCoord.set(facade.xRepeat, 0.0f);
        rect.setTextureCoordinate(0,1,texCoord);
        texCoord.set(0.0f, facade.yRepeat);
        rect.setTextureCoordinate(0,2,texCoord);
        texCoord.set(facade.xRepeat, facade.yRepeat);
        rect.setTextureCoordinate(0,3,texCoord);

        setGeometry(rect);

    }

    /**
     * The constructors read only positions 0 and 1, so the facade's base edge is set by its first
     * two references.
     */
    protected Point3f getPoint(int ref) {

        VertexRef r = references.referenceAt(ref); //vertex ref inside facade
        Vertex3D v = vertices.vertexAt(r.getIndex()); //real vertex reference

        return v.toPoint3f();
    }

    /**
     * Resolves a height reference through the shared list to a value in meters.
     */
    protected float getHeight(HeightRef ref) {

        Height h = heights.heightAt(ref.getIndex()); //real height reference

        return h.getHeight();
    }

}
