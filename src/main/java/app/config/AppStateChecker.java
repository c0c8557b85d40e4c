package app.config;

import android.content.Context;
import android.content.Intent;

import app.core.common.prefs.PreferenceHelper;
import app.util2.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Checks of the app's state before a job runs: signed in, device activated (a serial number is
 * stored), network up.
 */
public class AppStateChecker {
    /**
     * The serial number stored when no device is bound.
     */
    public static final String NO_SERIAL = "000000000000";
    /**
     * The serial type of passenger-car software.
     */
    public static final String TYPE_A = "A";

    public static boolean isLoggedIn(Context context) {
        return "1".equals(PreferenceHelper.getInstance(context).getString("login_state", "0"));
    }

    /**
     * Signed in; otherwise opens the login page and answers false.
     */
    public static boolean checkLogin(Context context) {
        if (isLoggedIn(context)) {
            return true;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.renvenix.x431pro.activity.login.LoginActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return false;
    }

    /**
     * A device serial number other than the unbound one is stored.
     */
    public static boolean isActivated(Context context) {
        String serialNo = PreferenceHelper.getInstance(context).getString("serialNo", "");
        return serialNo != null && !serialNo.isEmpty() && !NO_SERIAL.equals(serialNo);
    }

    public static boolean isAuthorized(Context context) {
        return isLoggedIn(context) && isActivated(context);
    }

    /**
     * Ready for a network job: network up and signed in.
     */
    public static boolean isReady(Context context) {
        return NetworkUtils.isNetworkAvailable(context) && isLoggedIn(context);
    }

    /**
     * The shopping-cart entry on software icons (the alternate purchase flow) is switched on.
     */
    public static boolean isAltEnabled() {
        return com.renvenix.x431pro.activity.GDApplication.variantSwitch("is_alt_purchase");
    }

    public static void openCartPage(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.renvenix.x431pro.activity.shopping.ShoppingActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Writes the bytes to dir/name, making the directory first.
     */
    public static boolean saveFile(byte[] content, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
