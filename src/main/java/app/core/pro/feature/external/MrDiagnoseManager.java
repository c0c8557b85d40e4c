package app.core.pro.feature.external;

import android.content.Context;

/*GEN*/
public class MrDiagnoseManager {


    /*FILL*/ public static void getInstance(Context arg0) {
        // MrDiagnoseManager.getInstance(context).handleIntent(intent);
    }
}
