package app.maintain.station;

import android.content.Context;
import app.core.vehicle.info.VehicleInfo2;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

/*GEN*/
public class DataStreamManager {
    public String[] locationInfo;
    public String reportBaseInfo;
    public String reportVehiclesInfo;
    public VehicleInfo2 diagService;

    // TYPE? getReportBaseInfo  ['reportDataInfo.put("reportBaseInfo", new JSONObject(manager.getReportBaseInfo().toJson()));']

    // TYPE? getReportVehiclesInfo  ['reportDataInfo.put("reportVehiclesInfo", new JSONObject(manager.getReportVehiclesInfo().toJson()));']

    /*FILL*/ public static void dumpDebugData(VehicleInfo2 arg0) {
        // DataStreamManager.dumpDebugData(vehicleInfo);
    }

    /*FILL*/ public static void getInstance(Context arg0) {
        // String[] location = DataStreamManager.getInstance(context).getLocation(); | List<CloudData> list = DataStreamManager.getInstance(context).buildCloudData(DiagnoseSession.getInstance().getOrCreateDiagService(), adasReportInfo);
    }

    /*FILL*/ public static void getInstance(DiagnoseActivity arg0) {
        // ? DataStreamManager.getInstance(diagnoseActivity).toJson( | : DataStreamManager.getInstance(diagnoseActivity).toJson(data));
    }

    public String[] getLocationInfo() {
        return locationInfo;
    }

    public String getReportBaseInfo() {
        return reportBaseInfo;
    }

    public String getReportVehiclesInfo() {
        return reportVehiclesInfo;
    }

    public void setDiagService(VehicleInfo2 diagService) {
        this.diagService = diagService;
    }
}
