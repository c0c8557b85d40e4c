package app.platform.report;

import android.content.Context;

/*GEN*/
public class PlatformLoginManager {


    /*FILL*/ public static void getInstance(Context arg0) {
        // || thirdPartyMode && !PlatformLoginManager.getInstance(context).isCloudMode() | && !PlatformLoginManager.getInstance(context).isPreviewMode())) {
    }
}
