import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
    A component for viewing a list of heights.
*/
public class HeightListView extends ListView{

    /** Constructor */
    public HeightListView(String viewName){
        // Heights have no data view, and the value column is headed "-".
        super(viewName, "-", null);
    }

    /** Constructor with options */
    public HeightListView(Element options){
        super("", "-", null);
        setOptions(options);
        // A restored view shows the loaded list, as one opened from the menu does.
        setList(Config.getHeightList());
    }

    /** Configure list view from options element */
    public void setOptions(Element currentOptions){
        // A missing NAME attribute gives an empty name.
        setName(currentOptions.getAttribute("NAME"));
    }

    /** Returns the current options in an Element */
    public Element getOptions(Document doc){
        // Create root element and set attributes
        Element e = doc.createElement("HEIGHT_LIST_VIEW");
        // Writes the same NAME attribute that setOptions reads.
        e.setAttribute("NAME", viewName);

        return e;
    }

    /** Remove selected rows */
    protected void removeSelectedRows(){
        int[] rows = jTable.getSelectedRows();

        // Loop from last selected row to first so that
        // numbers are valid
        for(int i=rows.length-1; i>=0; --i)
            model.getList().remove(rows[i]);

        model.fireTableDataChanged();

        // If there's nothing left, sets dataView to null
        if (jTable.getRowCount() == 0)
            setDataView(null);
    }

    /** Add data to list */
    protected void addRow(){
        // New heights start at 0.0 m.
        Height newData = new Height(0.0f);

        model.getList().add(newData);
        model.fireTableDataChanged();
    }

    /** Selection changes are not used by this view */
    public void valueChanged(ListSelectionEvent e){
        // Ignore extra messages
        if (e.getValueIsAdjusting())
            return;
    }

    /** Drag action */
    public Object drag(){return null;}
    /**
     * This view provides nothing to drag and ignores drops.
     */
    public void drop(Object data){}

}
