package sdk.diag.pro.utils;

/**
 * Keeps the title of the menu entry last chosen in the diagnosis (the page the user went into).
 */
public class CurrentMenuTitle {
    private static CurrentMenuTitle instance;
    private volatile String currentTitle = "";

    public static synchronized CurrentMenuTitle getInstance() {
        if (instance == null) {
            instance = new CurrentMenuTitle();
        }
        return instance;
    }

    public void setCurrentTitle(String title) {
        this.currentTitle = title == null ? "" : title;
    }
}
