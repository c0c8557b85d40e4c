/*
 * Holds one shared instance, created lazily under the class lock, whose public commType field
 * getCommType returns.
 */
package devicelink;


public class DeviceLinkManager {
    private static DeviceLinkManager instance;
    public int commType;


    public static synchronized DeviceLinkManager getInstance() {
        if (instance == null) {
            instance = new DeviceLinkManager();
        }
        return instance;
    }

    public int getCommType() {
        return commType;
    }
}
