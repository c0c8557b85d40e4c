package app.api;

/**
 * One entry of the title bar's right pop menu: an icon and a title resource, -1 for none.
 */
public class RightTopMenuItem {
    public int iconRes;
    public int titleRes;

    public RightTopMenuItem(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
