package app.home;

/**
 * A button of the bottom bar's right area: its title resource and the id its click reports.
 */
public class HomeBottomItem {
    public int titleRes;
    public int id;

    public HomeBottomItem(int titleRes, int id) {
        this.titleRes = titleRes;
        this.id = id;
    }
}
