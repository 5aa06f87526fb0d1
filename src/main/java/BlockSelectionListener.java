/**
 * Is told which blocks were selected.
 */
public interface BlockSelectionListener
{
public void blocksSelected( Object[] values );
}
