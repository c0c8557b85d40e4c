package lib.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

public class CommonUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Joins soft package ids with commas, the separator they are read back with. */
    public static String join(List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * Starts another app's activity with the bundle as extras. Returns false when the activity
     * cannot be started, for example when the app is not installed.
     */
    public static boolean startOtherApp(Activity activity, String packageName, String className, Bundle bundle) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
