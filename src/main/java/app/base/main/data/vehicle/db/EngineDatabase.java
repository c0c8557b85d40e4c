package app.base.main.data.vehicle.db;

import android.content.Context;

/*GEN*/
public class EngineDatabase {


    /*FILL*/ public static void getInstance(Context arg0) {
        // EngineDatabase.getInstance(context).insertVehicleInfo(item); | EngineDatabase.getInstance(context).save(vehicleInfo2);
    }

    /*FILL*/ public static void isValidVin(String arg0) {
        // if ("MULODO".equalsIgnoreCase(vehicleInfo.getPackageId()) && !EngineDatabase.isValidVin(vin)) { | if (GDApplication.isHttM() && !EngineDatabase.isValidVin(vin)) {
    }
}
