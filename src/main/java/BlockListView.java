import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A view for a list of blocks.
 */
public class BlockListView
extends ListView
{
protected Vector blockSelectionListeners=new Vector();


///////////////////////////////////////////////////////////////////////////
// public constructors //////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////
public BlockListView( String name )
{
super(name, "-", null);
}
public BlockListView( Element options )
{
super("", "-", null);
setOptions(options);
// A restored view shows the loaded list, as one opened from the menu does.
setList(Config.getBlockList());
}

/**
 * A new list clears the detail view, which may still show a block from the old list, and stops it
 * listening.
 */
public void setList( Vector list )
{
super.setList(list);
removeBlockSelectionListener((BlockView)dataView);
setDataView(null);
}

public void setOptions( Element options )
{
setName(options.getAttribute("NAME"));
}
public Element getOptions( Document doc )
{
Element e=doc.createElement("BLOCK_LIST_VIEW");
e.setAttribute("NAME", viewName);
return e;
}

public void addBlockSelectionListener( BlockSelectionListener listener )
{
blockSelectionListeners.add(listener);
}
public void removeBlockSelectionListener( BlockSelectionListener listener )
{
blockSelectionListeners.remove(listener);
}

protected void removeSelectedRows()
{
int[] selectedRows=jTable.getSelectedRows();
// Removes from the highest index down, so earlier removals do not shift rows still to be removed.
for( int i=selectedRows.length-1; i>=0; --i )
	model.getList().remove(selectedRows[i]);
model.fireTableDataChanged();

// Once the table is empty, the BlockView stops listening and is cleared.
if( jTable.getRowCount()==0 )
	{
	removeBlockSelectionListener((BlockView)dataView);
	setDataView(null);
	}
}
protected void addRow()
{
model.getList().add(new Block());
model.fireTableDataChanged();
}

public void valueChanged( ListSelectionEvent e )
{
// Skips intermediate events while the selection is still changing.
if( e.getValueIsAdjusting() )
	return;

// The BlockView is created on the first selection and registered to receive every later selection.
if( getDataView()==null )
	{
	setDataView(new BlockView());
	addBlockSelectionListener((BlockView)dataView);
	setDividerLocation(0.5);
	}

Object[] blocks=getSelectedValues();
for( int i=0; i<blockSelectionListeners.size(); ++i )
	((BlockSelectionListener)
		blockSelectionListeners.elementAt(i)).blocksSelected(blocks);
}

public Object drag(){ return null; }
public void drop( Object data ){}

}
