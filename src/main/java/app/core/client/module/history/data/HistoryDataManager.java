package app.core.client.module.history.data;

import android.content.Context;

/*GEN*/
public class HistoryDataManager {
    private static HistoryDataManager instance;

    public static synchronized HistoryDataManager getInstance(Context arg0) {
        if (instance == null) {
            instance = new HistoryDataManager();
        }
        return instance;
    }

    /*FILL*/ public void clearAll() {
        // HistoryDataManager.getInstance(context).clearAll();
    }

    /*FILL*/ public void getRecordCountMap(String arg0) {
        // serialIndexMap = HistoryDataManager.getInstance(context).getRecordCountMap(serialNo);
    }

    /*FILL*/ public void getSerialNumbers(String arg0) {
        // serialNumbers = HistoryDataManager.getInstance(context).getSerialNumbers(serialNo);
    }

    /*FILL*/ public void getVehicles(String arg0, String arg1, boolean arg2) {
        // vehicles = HistoryDataManager.getInstance(context).getVehicles(serialNumbers.get(mode), serialNo, true); | vehicles = HistoryDataManager.getInstance(context).getVehicles(pendingSerialNo, serialNo, false);
    }

    /*FILL*/ public void isAvailable(int arg0) {
        // .isAvailable(position);
    }

    /*FILL*/ public void queryVehicles(String arg0, String arg1, boolean arg2, int arg3) {
        // .queryVehicles(searchKey, serialNo, false, 1); | .queryVehicles("", serialNo, false, 2);
    }
}
