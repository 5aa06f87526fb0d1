/*
 * Shows a block's perimeter as an editable table of vertex and connecting-block pairs. Rows added
 * by the button or by dropping vertex references get connecting block 0xffff, meaning no
 * connection. Selected rows are passed to the vertex list so it can show the matching vertices.
 */
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.event.ListSelectionEvent;

public class PerimeterListView extends ListView
{
	public PerimeterListView (String label)
		{
		super(label, "Vertex, block", null);
		
		jTable.setDefaultEditor(PerimeterVertex.class, new PerimeterVertexCellEditor());
		model.setEditable(true);
		}

	protected void removeSelectedRows ()
		{
		int[] selrows = jTable.getSelectedRows();
		// Removes from the highest selected row down, so each removal leaves the lower indices
		// still to be removed unchanged.
		for (int i = selrows.length-1; i >= 0; i--)
			model.getList().remove(selrows[i]);

		model.fireTableDataChanged();
		}		

	protected void addRow ()
		{
		// A new row points at vertex 0 with no connecting block.
		model.getList().add(new PerimeterVertex((char) 0, (char) 0xffff));
		model.fireTableDataChanged();
		}

	/**
	 * This is necessary as a ListSelectionListener.
	 */
	public void valueChanged (ListSelectionEvent e)
		{
		// Skips the intermediate events fired while a selection is still being dragged.
		if (e.getValueIsAdjusting())
			return;
		
		Object[] objects = getSelectedValues();
		Config.getVertexList().vertexRefsSelected(objects);
		}
	
	public Object drag ()
		{
		return null;
		}
	
	public void drop (VertexRef[] refs, DropTargetDropEvent e)
		{
		int index = jTable.rowAtPoint(e.getLocation());
		
		// A drop below the last row appends to the end.
		if (index == -1)
			index = jTable.getRowCount();

		for (int i = 0; i < refs.length; i++)
			{
			VertexRef ref = refs[i];
			
			// The index advances so the dropped vertices keep their order.
			model.getList().add(index++, new PerimeterVertex(ref.getIndex(), (char) 0xffff));
			}

		model.fireTableDataChanged();
		}
	}
