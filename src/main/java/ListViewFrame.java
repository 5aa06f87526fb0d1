/*
 * Wraps a ListView in a closable, resizable, iconifiable internal frame that is its own listener
 * for mouse and frame events. Hovering over the frame selects it, and closing it unregisters it
 * through Config.removeListView.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
The frame that will contain a list view.
*/
public class ListViewFrame extends JInternalFrame
    implements MouseListener, InternalFrameListener{

    protected ListView view;

    /** Constructor */
    public ListViewFrame(ListView listView){
        super();

        view = listView;
        getContentPane().add(view);
        setIconifiable(true);
        setClosable(true);
        setMaximizable(true);
        setResizable(true);
        // pack sizes the frame to the list view's preferred size before the frame is shown.
        pack();
        setVisible(true);
        addMouseListener(this);
        addInternalFrameListener(this);
    }

    /** Return the list view of the frame */
    public ListView getView(){
        return view;
    }

    /** Return title */
    public String toString(){
        return getTitle();
    }

    /** MouseListener methods */
    public void mouseClicked(MouseEvent e){}
    public void mouseEntered(MouseEvent e){
        try{
            // A vetoed selection is ignored, leaving the frame unselected without an error.
            setSelected(true);
        }catch(PropertyVetoException ex){
            // Ignore if exception
        }
    }
    public void mouseExited(MouseEvent e){}
    public void mousePressed(MouseEvent e){}
    public void mouseReleased(MouseEvent e){}

    /** InternalFrameListener methods */
    public void internalFrameActivated(InternalFrameEvent e){}
    /**
     * Both the closing and the closed event call closeWindow, so Config.removeListView can run
     * twice for one close.
     */
    public void internalFrameClosed(InternalFrameEvent e){
        closeWindow();
    }
    public void internalFrameClosing(InternalFrameEvent e){
        closeWindow();
    }
    public void internalFrameDeactivated(InternalFrameEvent e){}
    public void internalFrameDeiconified(InternalFrameEvent e){}
    public void internalFrameIconified(InternalFrameEvent e){}
    public void internalFrameOpened(InternalFrameEvent e){}

    /** Close window */
    protected void closeWindow(){
        Config.removeListView(this);
    }

}
