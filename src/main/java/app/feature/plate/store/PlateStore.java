package app.feature.plate.store;

import android.content.Context;

/*GEN*/
public class PlateStore {
    private static PlateStore instance;

    public static synchronized PlateStore getInstance(Context arg0) {
        if (instance == null) {
            instance = new PlateStore();
        }
        return instance;
    }
}
