package app.core.pro.feature.external;

import android.content.Context;
import android.content.Intent;

public class MrDiagnoseManager {
    private static MrDiagnoseManager instance;
    public Intent request;

    public static synchronized MrDiagnoseManager getInstance(Context arg0) {
        if (instance == null) {
            instance = new MrDiagnoseManager();
        }
        return instance;
    }

    /**
     * Keeps the request of an MR diagnosis start (its VIN, plate and order) for the result that
     * goes back to the MR app.
     */
    public void handleIntent(Intent intent) {
        request = intent == null ? null : new Intent(intent);
    }

    public Intent getRequest() {
        return request;
    }
}
