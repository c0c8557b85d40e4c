package app.core.client.module.history.data;

import android.content.Context;

/*GEN*/
public class HistoryDataManager {


    /*FILL*/ public static void getInstance(Context arg0) {
        // HistoryDataManager.getInstance(context).clearAll(); | return HistoryDataManager.getInstance(context)
    }
}
