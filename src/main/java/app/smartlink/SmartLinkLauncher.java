package app.smartlink;

import android.app.Activity;
import android.content.Context;

import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.smartLink.SmartLinkActivity;

import app.util2.AppUtils;

/**
 * SmartLink remote service: whether the product supports it (its "is_support_smart_link"
 * setting), whether this is a SmartLink C build, and the SmartLink page.
 */
public class SmartLinkLauncher {
    public final Activity activity;

    public SmartLinkLauncher(Activity activity) {
        this.activity = activity;
    }

    public static boolean isSmartLinkSupported(Context context) {
        return AppUtils.isSmartLink(context);
    }

    public static boolean isEnabled(Context context) {
        return isSmartLinkSupported(context);
    }

    public static boolean isSmartLinkEnabled() {
        return GDApplication.smartLinkC;
    }

    /** Opens the SmartLink page; the page itself picks its start address. */
    public void open() {
        SmartLinkActivity.launch(activity, null);
    }
}
