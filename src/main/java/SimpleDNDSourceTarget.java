/**
 * A component that DNDComponent drags from and drops onto. drag gives the object to drag, or null
 * for none. A drop reaches the target's public <code>drop(type, DropTargetDropEvent)</code>, found
 * by reflection for the type of the dropped object.
 */
public
interface
    SimpleDNDSourceTarget
{
    public
    Object
    drag();
}
