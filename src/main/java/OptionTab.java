/**
 * A tab of the options dialog. apply() puts the values shown in the tab into effect.
 */
public interface OptionTab {
    public void apply();
}
