package app.core.pro.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.share.ShareActivity;

import app.core.common.prefs.PreferenceHelper;

import java.io.File;

/** The device's own settings (serial number, configured addresses) and the installing of an APK file. */
public class DeviceHelper {

    /** A configured value, or defaultValue when none is set. */
    public static String getConfigValue(Activity activity, String key, String defaultValue) {
        String value = PreferenceHelper.getInstance(activity).getString(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /** The serial number of the diagnosis device in use. */
    public static String getDeviceSerialNo(Activity activity) {
        return PreferenceHelper.getInstance(activity).getString("serialNo");
    }

    /** Hands the APK file to the system installer; extras go with the intent. */
    public static void installApk(Activity activity, String path, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(activity, ShareActivity.AUTHORITY, new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
