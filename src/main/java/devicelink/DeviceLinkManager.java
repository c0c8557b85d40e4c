package devicelink;


/*GEN*/
public class DeviceLinkManager {
    private static DeviceLinkManager instance;

    public static synchronized DeviceLinkManager getInstance() {
        if (instance == null) {
            instance = new DeviceLinkManager();
        }
        return instance;
    }
}
