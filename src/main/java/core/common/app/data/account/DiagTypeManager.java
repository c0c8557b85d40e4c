package core.common.app.data.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.config.LoginTools;
import app.core.common.prefs.PreferenceHelper;
import app.ui.listener.ProgressCallback;

/**
 * The diagnosis type of the account on this device (kept in the preferences under "diag_type" when
 * the account is read): basic (OBD only), type 2, special (background), type 11 (hands the VIN
 * back to the app that started it) and type 14; plus whether the account diagnoses by hand or in
 * automatic mode.
 */
public class DiagTypeManager {
    public static final String PREF_DIAG_TYPE = "diag_type";
    public static final String PREF_MANUAL_MODE = "diag_manual_mode";
    public static final String PREF_AUTO_MODE = "diag_auto_mode";
    public static final int TYPE_BASIC = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_SPECIAL = 5;
    public static final int TYPE_11 = 11;
    public static final int TYPE_14 = 14;

    private static DiagTypeManager instance;
    private static boolean autoMode;
    private final Context context;
    private boolean loggedIn;

    private DiagTypeManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        autoMode = PreferenceHelper.getInstance(this.context).getBoolean(PREF_AUTO_MODE, false);
    }

    public static synchronized DiagTypeManager getInstance(Context context) {
        if (instance == null) {
            instance = new DiagTypeManager(context);
        }
        return instance;
    }

    public static boolean isAutoMode() {
        return autoMode;
    }

    public int getDiagType() {
        return PreferenceHelper.getInstance(context).getInt(PREF_DIAG_TYPE, 0);
    }

    public boolean isBasicDiagType() {
        return getDiagType() == TYPE_BASIC;
    }

    public boolean isDiagType2() {
        return getDiagType() == TYPE_2;
    }

    public boolean isSpecialDiagType() {
        return getDiagType() == TYPE_SPECIAL;
    }

    public boolean isDiagType11() {
        return getDiagType() == TYPE_11;
    }

    public boolean isDiagType14() {
        return getDiagType() == TYPE_14;
    }

    public boolean isManualMode() {
        return PreferenceHelper.getInstance(context).getBoolean(PREF_MANUAL_MODE, false);
    }

    /**
     * Opens the diagnosis session of the account: the callback gets 0 on the main thread when the
     * user is logged in, -1 when not.
     */
    public void login(final ProgressCallback callback) {
        loggedIn = LoginTools.isLogin(context);
        final int result = loggedIn ? 0 : -1;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgressChanged(result);
                }
            }
        });
    }

    public void logout() {
        loggedIn = false;
    }

    /** Ends the screen and hands the VIN back to the app that started the diagnosis. */
    public void finishWithSerial(Activity activity, String vin) {
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("vin", vin);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
