package sdk.diag.pro.utils;

/**
 * Keeps the title of the menu entry last chosen in the diagnosis (the page the user went into).
 */
public class isEmbeddedMode {
    private static isEmbeddedMode instance;
    private volatile String currentTitle = "";

    public static synchronized isEmbeddedMode getInstance() {
        if (instance == null) {
            instance = new isEmbeddedMode();
        }
        return instance;
    }

    public void setCurrentTitle(String title) {
        this.currentTitle = title == null ? "" : title;
    }
}
