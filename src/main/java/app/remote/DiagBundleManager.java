package app.remote;


/*GEN*/
public class DiagBundleManager {
    private static DiagBundleManager instance;
    public static boolean remoteEdition;

    public static synchronized DiagBundleManager getInstance() {
        if (instance == null) {
            instance = new DiagBundleManager();
        }
        return instance;
    }
}
