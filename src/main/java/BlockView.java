import javax.swing.JSplitPane;

/**
 * A block view that contains a
 * <code>PerimeterListView</code> and a
 * <code>BlockAttributeListView</code>.
 */
public class BlockView
extends DataView
implements BlockSelectionListener
{
protected Block block;

protected JSplitPane splitPane=new JSplitPane(JSplitPane.VERTICAL_SPLIT);

protected PerimeterListView perimeter=null;
protected BlockAttributeListView attribs=null;


public BlockView()
{
perimeter=new PerimeterListView("Perimeter");
attribs=new BlockAttributeListView("Attributes");

component=splitPane;

splitPane.setTopComponent(perimeter);
splitPane.setBottomComponent(attribs);
splitPane.setDividerSize(2);
// Even shares from the first layout, before which setDividerLocation(0.5) has no height to split.
splitPane.setResizeWeight(0.5);
}


public void blocksSelected( Object[] nodes )
{
// Only the first selected block is shown. An empty selection leaves the previous block displayed.
if( nodes.length>=1 )
	{
	Block block=(Block)nodes[0];
	perimeter.setList(block.getPerimeter());
	attribs.setList(block.getAttributes());
	// Splits the space evenly each time a block is shown.
	splitPane.setDividerLocation(0.5);
	}
}

}
