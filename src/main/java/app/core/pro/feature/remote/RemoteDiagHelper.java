package app.core.pro.feature.remote;

import android.content.Context;

/*GEN*/
public class RemoteDiagHelper {


    /*FILL*/ public static void getInstance(Context arg0) {
        // && !RemoteDiagHelper.getInstance(this.context).isBasicDiagType() || this.sysFunSrvOverride)
    }
}
