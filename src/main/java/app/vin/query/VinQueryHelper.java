package app.vin.query;

import android.content.Context;
import android.os.Bundle;

import app.base.common.callback.ResultCallback;
import app.base.main.data.vehicle.db.EngineDatabase;
import app.config.DeviceUtils2;
import app.core.common.prefs.PreferenceHelper;
import app.core.pro.util.brand.BrandResolver;
import app.maintain.station.VehicleRecord;
import com.renvenix.x431pro.module.cloud.model.CloudData;

import java.util.List;

/**
 * Vehicle look-ups by VIN on this device, and the upload of the cloud report data that a
 * diagnosis produced (kept on the device when there is no network).
 */
public class VinQueryHelper {
    private Context context;

    public VinQueryHelper() {
    }

    public VinQueryHelper(Context context) {
        this.context = context;
    }

    /** Uploads the report data, or keeps it on the device for later when there is no network. */
    public void upload(List<CloudData> cloudDataList) {
        if (cloudDataList == null || cloudDataList.isEmpty()) {
            return;
        }
        AdasReportUploader uploader = new AdasReportUploader(context);
        if (DeviceUtils2.isNetworkAvailable(context)) {
            uploader.uploadReportList(cloudDataList, null);
        } else {
            uploader.saveLocally(cloudDataList);
        }
    }

    /**
     * What the engine database knows about the VIN, under the keys the diagnose screens read
     * (carBrand, market_car_model, year, plate, engine, cylinders, camshaft, displacement), or null.
     */
    public Bundle queryLocalVehicle(Context context, String vin) {
        VehicleRecord record = EngineDatabase.getInstance(context).queryByVin(vin);
        if (record == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("carBrand", record.getCar_brand());
        bundle.putString("market_car_model", record.getModel());
        bundle.putString("year", record.getYear());
        bundle.putString("plate", record.getPlate());
        bundle.putString("engine", record.getEngine());
        bundle.putString("cylinders", record.getCylinders());
        bundle.putString("camshaft", record.getCamshaft());
        bundle.putString("displacement", record.getDisplacement());
        bundle.putString("softpackageid", record.getPackage_id());
        return bundle;
    }

    /**
     * Whether the software must be fetched before use: the callback hears 0 when it is not on the
     * device, 1 when it is.
     */
    public static void checkSoftUpdate(Context context, String serialNo, String softId, ResultCallback callback) {
        boolean downloaded = BrandResolver.getInstance(context).getSoftInfo(softId).isDownloaded();
        callback.onResult(downloaded ? 1 : 0, softId);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceHelper.getInstance(context).getBoolean(key, defaultValue);
    }
}
