package devicelink;


/*GEN*/
public class DeviceLinkManager {
    private static DeviceLinkManager instance;
    public String commType;

    // TYPE? getCommType  ['data = DeviceLinkManager.getInstance().getCommType() + "";']

    public static synchronized DeviceLinkManager getInstance() {
        if (instance == null) {
            instance = new DeviceLinkManager();
        }
        return instance;
    }

    public String getCommType() {
        return commType;
    }
}
