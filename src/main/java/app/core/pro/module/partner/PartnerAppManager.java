package app.core.pro.module.partner;


/*GEN*/
public class PartnerAppManager {
    private static PartnerAppManager instance;

    public static synchronized PartnerAppManager getInstance() {
        if (instance == null) {
            instance = new PartnerAppManager();
        }
        return instance;
    }

    /*FILL*/ public void onPartnerAppStarted() {
        // PartnerAppManager.getInstance().onPartnerAppStarted();
    }
}
