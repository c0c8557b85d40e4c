package app.main.pro.feature.settings;

import android.content.Context;

/*GEN*/
public class VinSettingsManager {


    /*FILL*/ public static void getInstance(Context arg0) {
        // VinSettingsManager.getInstance(context).setVinHasSpace(true);
    }
}
