/*
 * Connects one AWT component to a SimpleDNDSourceTarget for drag and drop. The constructor makes
 * this object both the drag gesture listener and the drop target listener for that component. A
 * recognized gesture asks the target for an object through drag() and starts a drag carrying it in
 * a SimpleTransferable. A drop reads the first offered data flavor and reflectively calls the
 * target's public drop method whose parameters are the data's runtime class and
 * DropTargetDropEvent.
 */
import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public
class
    DNDComponent
    implements
        DragGestureListener,
        DragSourceListener,
        DropTargetListener
{
    public static final int NONE = DnDConstants.ACTION_NONE;
    public static final int COPY = DnDConstants.ACTION_COPY;
    public static final int MOVE = DnDConstants.ACTION_MOVE;
    /**
     * A bitwise union, so passing it as the actions lets either copy or move gestures start a
     * drag.
     */
    public static final int COPY_OR_MOVE = COPY | MOVE;
    public static final int LINK = DnDConstants.ACTION_LINK;
    public static final int REFERENCE = DnDConstants.ACTION_REFERENCE;

    protected SimpleDNDSourceTarget     dndSourceTarget;
    protected Component                 component;
    protected DragSource                dragSource;
    protected DropTarget                dropTarget;

	public
	DNDComponent(SimpleDNDSourceTarget tc, Component comp, int actions)
	{
		dndSourceTarget = tc;
		component = comp;
        dragSource = new DragSource();
        // actions selects which gestures start a drag, for example COPY_OR_MOVE.
        dragSource.createDefaultDragGestureRecognizer(component, actions, this);
        dropTarget = new DropTarget(component, this);
	}

    // DragGestureListener

    public
	void
	dragGestureRecognized(DragGestureEvent e)
	{
        Object          dragObject;
        
		dragObject = dndSourceTarget.drag();
		// A null from drag() means nothing to drag, so no drag starts.
		if(dragObject == null)return;
		
        Transferable            transferable;

        transferable = new SimpleTransferable(dragObject);
        if(transferable == null) return;
		
        // Make the Drag go
        dragSource.startDrag(e, DragSource.DefaultMoveDrop, transferable, this);
    }

    // DragSourceListener

    public
	void
	dragDropEnd(DragSourceDropEvent e)
    {
		if(e.getDropSuccess())
		{
			// Need to consider what to do here.
		}
	}

    public
	void
	dragEnter(DragSourceDragEvent e)
	{
	}

    public
	void
	dragExit(DragSourceEvent e)
	{
	}

    public
	void
	dragOver(DragSourceDragEvent e)
	{
	}

    public
	void
	dropActionChanged(DragSourceDragEvent e)
	{
	}

    // DropTargetListener

	public
	void
	dragEnter(DropTargetDragEvent dtde)
	{
        // Every entering drag is accepted as a reference action, whatever its data.
        dtde.acceptDrag(DnDConstants.ACTION_REFERENCE);
	}	

	public
	void
	dragExit(DropTargetEvent dte)
	{
	}

	public
	void
	dragOver(DropTargetDragEvent dtde)
	{
	}

	public
	void
	drop(DropTargetDropEvent dtde)
	{
        try
        {
            Transferable            tr = dtde.getTransferable();
            Object                  o;

            // Only the first flavor is read.
            o = tr.getTransferData(tr.getTransferDataFlavors()[0]);

            Class                   c = dndSourceTarget.getClass();
            Class                   args[] = new Class[2];

            args[0] = o.getClass();
            args[1] = DropTargetDropEvent.class;

            // The target handles the drop through its own drop(type, event) method
            Method          m = c.getMethod("drop", args);
            Object          os[] = new Object[2];

            os[0] = o;
            os[1] = dtde;
            
            // The drop is accepted before the target method runs; exceptions thrown by that method
            // land in the last catch.
            dtde.acceptDrop(DnDConstants.ACTION_REFERENCE);
            m.invoke(dndSourceTarget, os);
            dtde.getDropTargetContext().dropComplete(true);
        }
        catch(NoSuchMethodException nsme)
        {
            dtde.rejectDrop();
        }
        catch(IOException ioe)
        {
            System.err.println(ioe);
            dtde.rejectDrop();
        }
        catch(UnsupportedFlavorException ufe)
        {
            dtde.rejectDrop();
        }
        catch (IllegalAccessException | InvocationTargetException e) {
            // The drop was accepted already, so it is completed as failed.
            System.err.println(e);
            dtde.dropComplete(false);
        }
    }

	public
	void
	dropActionChanged(DropTargetDragEvent dtde)
	{
	}
}
