package app.feature.soft.remote;


/** Whether the device waits for a remote technician to take over the diagnosis. */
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

    /** Ends the wait for a remote technician. */
    public void stopWaiting() {
        waiting = false;
    }
}
