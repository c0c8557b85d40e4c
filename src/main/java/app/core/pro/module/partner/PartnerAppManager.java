package app.core.pro.module.partner;


public class PartnerAppManager {
    private static PartnerAppManager instance;
    public boolean syncPending;
    public long startedAt;

    public static synchronized PartnerAppManager getInstance() {
        if (instance == null) {
            instance = new PartnerAppManager();
        }
        return instance;
    }

    /** The partner app was launched: its data is to be synchronised when it returns. */
    public void onPartnerAppStarted() {
        syncPending = true;
        startedAt = System.currentTimeMillis();
    }
}
