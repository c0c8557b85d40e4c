package app.feature.soft.remote;


/*GEN*/
public class RemoteWaitManager {
    private static RemoteWaitManager instance;

    public static synchronized RemoteWaitManager getInstance() {
        if (instance == null) {
            instance = new RemoteWaitManager();
        }
        return instance;
    }
}
