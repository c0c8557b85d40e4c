package diag.ui.systop;

import android.app.Activity;
import android.content.Context;

import app.util2.PathUtils;
import device.TpmsCache;

/**
 * The TPMS tool's download bin: its version on a device, as last read from it, and the diagnose
 * screen that the TPMS work reports to.
 */
public class TpmsBinUtil {
    private static TpmsBinUtil instance;
    public Activity activity;
    public boolean remote;

    public static synchronized TpmsBinUtil getInstance() {
        if (instance == null) {
            instance = new TpmsBinUtil();
        }
        return instance;
    }

    public void attach(Activity activity, boolean remote) {
        this.activity = activity;
        this.remote = remote;
    }

    /** The download bin version kept for this device ("" when it was never read). */
    public static String getTpmsBinVersion(Context context, String serialNo) {
        return TpmsCache.getInstance(PathUtils.getDataPath()).getDownloadVersion(serialNo);
    }
}
