package app.core.pro.module.ecology.store;


public class StoreInfoManager {
    private static StoreInfoManager instance;
    public String storeId;

    public static synchronized StoreInfoManager getInstance() {
        if (instance == null) {
            instance = new StoreInfoManager();
        }
        return instance;
    }

    /** Whether the workshop's store has been looked up (a store id is known). */
    public boolean hasStoreInfo() {
        return storeId != null && !storeId.isEmpty();
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
