package app.core.pro.ui.diagnose;

import android.content.Context;

/**
 * The OBD pin check: a session run in the OBD_PIN_CHECK mode only reads whether the car answers on
 * the OBD socket, and this holds the answer of the last one.
 */
public class ObdPinChecker {
    private static ObdPinChecker instance;
    private Boolean lastResult;

    public static synchronized ObdPinChecker getInstance() {
        if (instance == null) {
            instance = new ObdPinChecker();
        }
        return instance;
    }

    public synchronized void onReadFinished(Context context, boolean success) {
        lastResult = success;
    }

    /** Null until a check has finished. */
    public synchronized Boolean getLastResult() {
        return lastResult;
    }
}
