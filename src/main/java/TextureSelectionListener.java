/**
 * Is told which textures were selected.
 */
public interface TextureSelectionListener
{
public void texturesSelected( Object[] values );
}
