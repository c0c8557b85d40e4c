package app.feature.soft.remote;


/*GEN*/
public class RemoteWaitManager {
    private static RemoteWaitManager instance;
    public boolean waiting;

    public static synchronized RemoteWaitManager getInstance() {
        if (instance == null) {
            instance = new RemoteWaitManager();
        }
        return instance;
    }

    public boolean isWaiting() {
        return waiting;
    }

    /*FILL*/ public void stopWaiting() {
        // RemoteWaitManager.getInstance().stopWaiting();
    }
}
