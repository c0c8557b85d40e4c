package app.remote;


/*GEN*/
public class RemoteManager {
    private static RemoteManager instance;

    public static class CommandListener {
    }

    public static synchronized RemoteManager getInstance() {
        if (instance == null) {
            instance = new RemoteManager();
        }
        return instance;
    }

    /*FILL*/ public void addListener(CommandListener arg0) {
        // RemoteManager.getInstance().addListener(remoteCmdListener);
    }

    /*FILL*/ public void stopRemote() {
        // RemoteManager.getInstance().stopRemote();
    }
}
