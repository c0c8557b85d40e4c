package app.core.pro.module.ecology.store;


/*GEN*/
public class StoreInfoManager {
    private static StoreInfoManager instance;

    public static synchronized StoreInfoManager getInstance() {
        if (instance == null) {
            instance = new StoreInfoManager();
        }
        return instance;
    }

    /*FILL*/ public boolean hasStoreInfo() {
        // if (StoreInfoManager.getInstance().hasStoreInfo()) {
    }
}
