package app.core.pro.feature.external;

import android.content.Context;
import android.content.Intent;

/*GEN*/
public class MrDiagnoseManager {
    private static MrDiagnoseManager instance;

    public static synchronized MrDiagnoseManager getInstance(Context arg0) {
        if (instance == null) {
            instance = new MrDiagnoseManager();
        }
        return instance;
    }

    /*FILL*/ public void handleIntent(Intent arg0) {
        // MrDiagnoseManager.getInstance(context).handleIntent(intent);
    }
}
