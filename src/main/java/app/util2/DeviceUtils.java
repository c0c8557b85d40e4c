package app.util2;

import android.app.Activity;
import android.content.Context;

import app.core.common.prefs.PreferenceHelper;
import app.core.device.model.DpuHardwareInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Device facts: the serial number, the theme and the page shown (which the ad requests carry), and
 * the connector's hardware details.
 */
public class DeviceUtils {
    /** The file a connector's software leaves in its folder with the connector's hardware details. */
    public static final String DPU_HARDWARE_FILE = "DPUHardwareInfo.ini";
    private static DeviceUtils instance;

    public static synchronized DeviceUtils getInstance() {
        if (instance == null) {
            instance = new DeviceUtils();
        }
        return instance;
    }

    /**
     * The hardware details of the connector serialNo from its folder under rootPath (keys
     * hardwareId, hardwareInfo, deviceType, pcbVersion, snKey); null when it has none.
     */
    public DpuHardwareInfo getDPUHardwareInfo(String serialNo, String rootPath) {
        File file = new File(new File(rootPath, serialNo), DPU_HARDWARE_FILE);
        if (!file.isFile()) {
            return null;
        }
        Properties values = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            values.load(in);
        } catch (Exception e) {
            return null;
        }
        DpuHardwareInfo info = new DpuHardwareInfo();
        info.hardwareId = values.getProperty("hardwareId", "");
        info.hardwareInfo = values.getProperty("hardwareInfo", "");
        info.deviceType = values.getProperty("deviceType", "");
        info.pcbVersion = values.getProperty("pcbVersion", "");
        info.snKey = values.getProperty("snKey", "");
        return info;
    }

    /** The stored device serial number ("serialNo"), "" when none. */
    public static String getSerialNo(Context context) {
        return PreferenceHelper.getInstance(context).getString("serialNo", "");
    }

    /** The theme type the app is drawn in ("theme_type", 4 by default). */
    public static int getThemeType(Context context) {
        return PreferenceHelper.getInstance(context).getInt("theme_type", 4);
    }

    /** The ad note can be shown: the activity is still on screen. */
    public static boolean isAdNoteRequired(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /** The name the ad statistics record a page under: its class's simple name. */
    public static String getPageName(Activity activity) {
        return activity.getClass().getSimpleName();
    }
}
