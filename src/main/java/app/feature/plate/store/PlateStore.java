package app.feature.plate.store;

import android.content.Context;

/*GEN*/
public class PlateStore {


    /*FILL*/ public static void getInstance(Context arg0) {
        // PlateStore.getInstance(context).savePlate(vehicleInfo.getVin(), plate);
    }
}
