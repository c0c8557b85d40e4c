package app.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The app's label as the system shows it.
 */
public class AppInfoUtils {
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }
}
