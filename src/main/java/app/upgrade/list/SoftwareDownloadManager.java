package app.upgrade.list;

import android.content.Context;

/*GEN*/
public class SoftwareDownloadManager {


    /*FILL*/ public static void onEvent(Context arg0) {
        // SoftwareDownloadManager.onEvent(context).startDownload(packageId, softwareName, new app.listener.ResultListener() { | SoftwareDownloadManager.onEvent(context).startDownload(packageId, softwareName, new app.listener.ResultListener() {
    }
}
