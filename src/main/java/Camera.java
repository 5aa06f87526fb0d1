import com.sun.j3d.utils.universe.ViewingPlatform;

/**
 * A camera in the terrain: a BranchGroup holding a TransformGroup with the ViewPlatform, so it can
 * be added to the live view branch of a <code>Terrain</code>. Its transform places the view.
 */
public class Camera extends ViewingPlatform {
}
