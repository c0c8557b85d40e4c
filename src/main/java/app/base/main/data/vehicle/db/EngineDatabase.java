package app.base.main.data.vehicle.db;

import android.content.Context;
import app.core.pro.feature.maintain.data.VinRecord;
import app.maintain.station.VehicleInfo2;
import app.maintain.station.VehicleRecord;

/*GEN*/
public class EngineDatabase {
    private static EngineDatabase instance;

    public static synchronized EngineDatabase getInstance(Context arg0) {
        if (instance == null) {
            instance = new EngineDatabase();
        }
        return instance;
    }

    /**
     * A VIN is 17 characters of digits and capital letters without I, O and Q, which the VIN
     * alphabet leaves out because they read like 1 and 0.
     */
    public static boolean isValidVin(String vin) {
        return vin != null && vin.matches("[A-HJ-NPR-Z0-9]{17}");
    }

    /*FILL*/ public void findByVin(String arg0, boolean arg1, boolean arg2) {
        // EngineDatabase.getInstance(context).findByVin(vin, true, callbackEnabled);
    }

    /*FILL*/ public void insertVehicleInfo(VehicleInfo2 arg0) {
        // EngineDatabase.getInstance(context).insertVehicleInfo(item); | EngineDatabase.getInstance(context2).insertVehicleInfo(vehicleInfo);
    }

    /*FILL*/ public void save(VehicleInfo2 arg0) {
        // EngineDatabase.getInstance(context).save(vehicleInfo2);
    }

    /*FILL*/ public void save(VehicleRecord arg0) {
        // EngineDatabase.getInstance(context).save(cached);
    }

    /*FILL*/ public void saveVehicleInfo(VinRecord arg0) {
        // EngineDatabase.getInstance(this.context).saveVehicleInfo(info);
    }
}
