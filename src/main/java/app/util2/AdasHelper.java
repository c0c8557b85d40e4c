package app.util2;

import android.app.Activity;
import android.content.Context;

import com.renvenix.x431.diag.R;

import app.diagnose.session.DiagnoseSession;
import app.help.HelpLauncher;

/**
 * The ADAS (driver assistance calibration) entry: its type (0 passenger cars, 1 commercial
 * vehicles), its help documents and the start of the ADAS vehicle list.
 */
public class AdasHelper {
    /** Document name of the tested car models (completed with the language like the help documents). */
    public static final String TEST_CAR_MODELS = "adas_test_car_model_";

    public static int adasType;
    public static int currentAdasType;
    public static int deviceType;

    public interface Callback {
        void onResult(int stat);

        void onStatus(int arg1, int arg2);
    }

    public final Context context;

    public AdasHelper(Context context) {
        this.context = context;
    }

    public static int getAdasType() {
        return adasType;
    }

    public static int getCurrentAdasType() {
        return currentAdasType;
    }

    public static int getDeviceType() {
        return deviceType;
    }

    /** Sets the ADAS type of the session, which is also the current one. */
    public static void setAdasType(int value) {
        adasType = value;
        currentAdasType = value;
    }

    /** ADAS diagnose mode, the mode the software permission of an ADAS calibration is asked in. */
    public static final int ADAS_DIAG_MODE = 10;

    /**
     * Asks whether the ADAS calibration may run on the vehicle software: the callback gets its
     * purchase state (AppUtils.checkSoftPermission: 2 not bought), which the caller acts on.
     */
    public void checkPermission(String softPackageId, Callback callback) {
        callback.onResult(AppUtils.checkSoftPermission(context, "", softPackageId, ADAS_DIAG_MODE));
    }

    /** Opens an ADAS help document by its name prefix. */
    public void openHelpPage(Activity activity, String document) {
        HelpLauncher.openDocument(activity, document, activity.getString(R.string.help));
    }

    /** Opens the list of car models the ADAS calibration was tested on. */
    public void openTestCarModels(Activity activity) {
        HelpLauncher.openDocument(activity, TEST_CAR_MODELS, activity.getString(R.string.adas_test_car_model));
    }

    /** Opens the ADAS vehicle list of the current type in the diagnosis screen; a demo plays the sample vehicle. */
    public void startAdas(Activity activity, boolean playDemo) {
        DiagnoseSession.getInstance().enterDiagnose(activity, playDemo ? "ADAS_DEMO" : DiagnoseSession.ADAS_FRAGMENT);
    }
}
