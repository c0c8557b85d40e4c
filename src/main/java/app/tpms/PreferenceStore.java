package app.tpms;

import android.content.Context;

import java.io.File;

import app.core.common.prefs.PreferenceHelper;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.util2.StringUtils;

/**
 * The tire pressure (TPMS) tool's state, kept in the app's settings: where the tool was started
 * from (home or the tools screen), whether the disconnect prompt may show, whether the TPMS data
 * are synchronised, and the TPMS gun's firmware (its folder and the newest version downloaded).
 */
public class PreferenceStore {

    static final String KEY_FROM_HOME = "tpms_from_home";
    static final String KEY_FROM_TOOLS = "tpms_from_tools";
    static final String KEY_ENABLED = "tpms_disconnect_tip";
    static final String KEY_SYNC = "tpms_sync";
    static final String KEY_MAX_VERSION = "tpms_gun_max_version";

    private static PreferenceStore instance;

    private final PreferenceHelper prefs;

    private PreferenceStore(Context context) {
        prefs = PreferenceHelper.getInstance(context);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    /** Whether the TPMS data are synchronised with the device (then the session keeps its service on). */
    public static boolean isSyncEnabled() {
        Context context = NetworkUtils.appContext();
        return context != null && PreferenceHelper.getInstance(context).getBoolean(KEY_SYNC, false);
    }

    public void setFromHome(boolean fromHome) {
        prefs.putBoolean(KEY_FROM_HOME, fromHome);
    }

    public boolean isFromTools() {
        return prefs.getBoolean(KEY_FROM_TOOLS, false);
    }

    public void setFromTools(boolean fromTools) {
        prefs.putBoolean(KEY_FROM_TOOLS, fromTools);
    }

    /** Whether the disconnect prompt may show (once per session). */
    public boolean isEnabled() {
        return prefs.getBoolean(KEY_ENABLED, true);
    }

    public void setEnabled(boolean enabled) {
        prefs.putBoolean(KEY_ENABLED, enabled);
    }

    /** Forgets the session's flags when the TPMS diagnosis ends. */
    public void reset() {
        prefs.remove(KEY_FROM_HOME);
        prefs.remove(KEY_FROM_TOOLS);
        prefs.remove(KEY_ENABLED);
    }

    public void clearMaxVersion(Context context) {
        prefs.remove(KEY_MAX_VERSION);
    }

    /** The folder of the TPMS gun firmware downloaded for the device; ends with a separator. */
    public String getBinPath(String serialNo) {
        File dir = new File(PathUtils.getSerialDir(null, serialNo), "TPMSGUN");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /** True when the downloaded firmware is newer than the gun's (a gun without version counts as older). */
    public boolean isUpdateNeeded(String downloadedVersion, String gunVersion) {
        return !StringUtils.isEmpty(downloadedVersion) && StringUtils.isNewerVersion(downloadedVersion, gunVersion);
    }
}
