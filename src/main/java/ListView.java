/*
 * Shows a Vector of items in a two-column table (hex row index, item) on the left of a split pane,
 * with an optional data view on the right. A popup menu with Add and Remove items opens on the
 * platform's popup trigger over the table and routes through actionPerformed to addRow and
 * removeSelectedRows. Here those two only show an error dialog; concrete views such as
 * HeightListView override them. The nested ListTableModel holds the Vector and answers every table
 * query. setOptions and getOptions are likewise left to subclasses for saving and restoring view
 * settings.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A component for viewing a list of data. */
public abstract class ListView extends JSplitPane
    implements ListSelectionListener,
               ActionListener,
               MouseListener,
               SimpleDNDSourceTarget {

    protected String viewName;
    protected JPanel listPanel;
    protected JLabel title;
    protected ListTableModel model;
    protected ExtendedJTable jTable;
    protected JScrollPane tableScrollPane;
    protected JPopupMenu menu;
    /**
     * Component shown in the right pane; null leaves that pane empty.
     */
    protected DataView dataView;
    protected Vector list;
    protected DNDComponent dndComponent;

    /** Constructor */
    public ListView(String name, String column2, DataView view){
        super();

        listPanel = new JPanel();
        // The table is built on the model, which reports two columns, 0 and 1.
        model = new ListTableModel();
        jTable = new ExtendedJTable(model);
        tableScrollPane = new JScrollPane(jTable);
        menu = new JPopupMenu();

        // Set up DND drag
        dndComponent = new DNDComponent(this, jTable,
                                        DnDConstants.ACTION_COPY);

        viewName = name;
        title = new JLabel(viewName);
        title.setAlignmentX(Component.LEFT_ALIGNMENT);
        title.setAlignmentY(Component.TOP_ALIGNMENT);
        jTable.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        // Column 1's header comes from the constructor argument, for example "-" for height lists.
        jTable.getColumnModel().getColumn(0).setHeaderValue("Index");
        jTable.getColumnModel().getColumn(1).setHeaderValue(column2);
        jTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        jTable.getSelectionModel().addListSelectionListener(this);
        listPanel.setLayout(new BorderLayout());
        listPanel.add(title, BorderLayout.NORTH);
        listPanel.add(tableScrollPane);
        setLeftComponent(listPanel);
        setDataView(view);
        setDividerSize(2);

        // Create popup menu
        createPopupMenu();

        // The listener goes on the table, not the panel, so popups open only over the table area;
        // ExtendedJTable stretches that area to the viewport height.
        jTable.addMouseListener(this);

        revalidate();
    }

    /** Fill the popup menu */
    protected void createPopupMenu(){
        JMenuItem item = new JMenuItem("Add");
        item.addActionListener(this);
        menu.add(item);

        item = new JMenuItem("Remove");
        item.addActionListener(this);
        menu.add(item);
    }

    /** Get currently viewed data view */
    protected DataView getDataView(){
        return dataView;
    }

    /** Set currently viewed data view */
    protected void setDataView(DataView view){
        dataView = view;
        if (dataView != null)
            setRightComponent(dataView.getComponent());
        else
            setRightComponent(null);
        revalidate();
    }

    /** Set name */
    public void setName(String name){
        // Also updates the visible title label, so the name written to saved options and the shown
        // title stay in step.
        viewName = name;
        title.setText(viewName);
    }

    /** Return name */
    public String getName(){
        // Overrides Component.getName to return the view name instead of the AWT component name.
        return viewName;
    }

    /**
       Called when the listed data was changed.
       Refreshes the table rows.
    */
    public void dataChanged(){
        // Update table
        model.fireTableRowsUpdated(0, jTable.getRowCount());
    }

    /** Set list */
    public void setList(Vector list){
        ((ListTableModel)jTable.getModel()).setList(list);
    }

    /** Return the current list */
    public Vector getList(){
        return model.getList();
    }

    /** Return an array of selected values from the list */
    protected Object[] getSelectedValues(){
        Vector col = new Vector();
        int[] rows = jTable.getSelectedRows();

        // Values come from column 1 in the order getSelectedRows reports them, so the result is
        // empty when nothing is selected.
        for (int i=0; i<rows.length; ++i)
            col.add(model.getValueAt(rows[i], 1));

        return col.toArray();
    }

    /** Perform menu item command */
    public void actionPerformed(ActionEvent e){
        String command = e.getActionCommand();

        // Commands are the menu item labels, so renaming an item in createPopupMenu means changing
        // these strings too.
        if ("Add".equals(command))
            addRow();
        else if ("Remove".equals(command))
            removeSelectedRows();
    }

    /** Add row */
    protected void addRow(){
        JOptionPane.showMessageDialog(this,
                                      "Can't add to this list.",
                                      "Error",
                                      JOptionPane.ERROR_MESSAGE);
    }

    /** Remove selected rows */
    protected void removeSelectedRows(){
        JOptionPane.showMessageDialog(this,
                                      "Can't remove from this list.",
                                      "Error",
                                      JOptionPane.ERROR_MESSAGE);
    }

    /** MouseListener interface methods */
    public void mouseClicked(MouseEvent e){}
    /**
     * Both press and release are checked because platforms differ in which event is the popup
     * trigger.
     */
    public void mousePressed(MouseEvent e){
        maybeShowPopup(e);
    }
    public void mouseReleased(MouseEvent e){
        maybeShowPopup(e);
    }
    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e){}

    /** Pop up menu */
    private void maybeShowPopup(MouseEvent e){
        if (e.isPopupTrigger())
            menu.show(e.getComponent(), e.getX(), e.getY());
    }

    // ExtendedJTable
    static class ExtendedJTable extends JTable{
        public ExtendedJTable(TableModel tm) {
            super(tm);
        }

        /**
           Stretches the table to the viewport height when it sits in a
           JViewport that is taller than the table's preferred size.
        */
        public boolean getScrollableTracksViewportHeight() {
            // Returning true when the viewport is taller makes the table fill it, so clicks in the
            // empty space below the last row still reach the table's mouse listener.
            if (getParent() instanceof JViewport)
                return ((JViewport)getParent()).getHeight() > getPreferredSize().height;
            return false;
        }
    }

    // ListTableModel
    protected static class ListTableModel extends AbstractTableModel{
        /**
         * False by default, so no cell is editable until setEditable(true) is called.
         */
        protected boolean isEditable;
        protected Vector values;

        /** Constructor */
        public ListTableModel(){
            super();
            isEditable = false;
            values = new Vector();
        }

        /** Set whether model is editable or not */
        public void setEditable(boolean value){
            isEditable = value;
        }

        /** Set list */
        public void setList(Vector list){
            // The given Vector is held, not copied, so edits made through the table change the
            // caller's list and the reverse; null yields zero rows.
            values = list;
            fireTableDataChanged();
        }

        /** Return list */
        public Vector getList(){
            return values;
        }

        public int getColumnCount(){
            return 2;
        }

        public int getRowCount(){
            return values == null ? 0 : values.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex){
            Object value = null;
            if (values != null){
                switch(columnIndex){
                case 0:
                    // Row numbers show in hexadecimal, so row 10 shows as a and row 255 as ff.
                    value = Integer.toHexString(rowIndex);
                    break;
                case 1:
                    value = values.elementAt(rowIndex);
                    break;
                }
            }

            return value;
        }

        public void setValueAt(Object value, int rowIndex, int columnIndex){
            // Only column 1 maps to stored items; writes to column 0 are ignored.
            if (columnIndex == 1 && values != null){
                values.setElementAt(value, rowIndex);
                fireTableCellUpdated(rowIndex, columnIndex);
            }
        }

        public boolean isCellEditable(int row, int col){
            return (isEditable && col == 1);
        }

        public Class getColumnClass(int c){
            // The whole column takes the class of the first item, for example Height for a height
            // list; an empty or null list gives null.
            if (values != null && values.size() >= 1)
                return values.elementAt(0).getClass();

            return null;
        }
    }

    /**
     * The base versions only log to standard error, and getOptions returns null, so any subclass
     * whose settings are saved must override both.
     */
    public void setOptions(Element currentOptions) {
        System.err.println("ListView.setOptions: Top level method called.");
    }

    public Element getOptions(Document doc){
        System.err.println("ListView.getOptions: Top level method called.");
        return null;
    }

}
