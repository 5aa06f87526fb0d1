import javax.vecmath.Point3f;

/**
 * A vertex of the city, y pointing up.
 */
public class Vertex3D
	{
	public float x, y, z;

	public Vertex3D ()
		{
		}

	public Vertex3D (float x, float y, float z)
		{
		this.x = x;
		this.y = y;
		this.z = z;
		}

	public Point3f toPoint3f ()
		{
		return new Point3f(x, y, z);
		}

	/**
	 * For example "(1.5, 0.0, -2.0)"; VertexCellEditor reads this form back.
	 */
	public String toString ()
		{
		return "(" + x + ", " + y + ", " + z + ")";
		}
	}
