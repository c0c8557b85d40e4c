package app.kit.main.toolbar.item;

/** An entry of a screen's tool bar: its title and icon. */
public class ToolbarItem {
    public int titleResId;
    public int iconResId;

    public ToolbarItem(int titleResId, int iconResId) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }
}
