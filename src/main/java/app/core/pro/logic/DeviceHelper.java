package app.core.pro.logic;

import android.app.Activity;
import android.os.Bundle;

/*GEN*/
public class DeviceHelper {


    /*FILL*/ public static void getConfigValue(Activity arg0, String arg1, String arg2) {
        // DeviceHelper.getConfigValue(activity, "insure_service_apk_url", "http://insurance.example/ccc/app/api/apk/x431"),
    }

    /*FILL*/ public static void getDeviceSerialNo(Activity arg0) {
        // deviceSerialNo = DeviceHelper.getDeviceSerialNo(activity);
    }

    /*FILL*/ public static void installApk(Activity arg0, String arg1, Bundle arg2) {
        // DeviceHelper.installApk(activity, path, new Bundle());
    }
}
