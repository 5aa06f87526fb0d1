import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Carries a dragged object within the program. Its one flavor is a JVM-local object reference, so
 * the drop receives the same object, not a copy.
 */
public
class
    SimpleTransferable
    implements
        Transferable
{
    protected static final DataFlavor   localObjectFlavor =
        new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType, "Local object");

    protected Object                    data;

    public
    SimpleTransferable(Object data)
    {
        this.data = data;
    }

    public
    DataFlavor[]
    getTransferDataFlavors()
    {
        return new DataFlavor[] { localObjectFlavor };
    }

    public
    boolean
    isDataFlavorSupported(DataFlavor flavor)
    {
        return localObjectFlavor.equals(flavor);
    }

    public
    Object
    getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException
    {
        if(!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
        return data;
    }
}
