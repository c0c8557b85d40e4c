package app.core.pro.activity.checkitem.data;


/*GEN*/
public class CheckItemManager {
    private static CheckItemManager instance;

    public static synchronized CheckItemManager getInstance() {
        if (instance == null) {
            instance = new CheckItemManager();
        }
        return instance;
    }
}
