package app.maintain.station;

import android.content.Context;
import app.core.vehicle.info.VehicleInfo2;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import java.util.ArrayList;

/*GEN*/
public class DataStreamManager {
    private static DataStreamManager instance;
    private static DataStreamManager instance;
    public String[] locationInfo;
    public String reportBaseInfo;
    public String reportVehiclesInfo;
    public VehicleInfo2 diagService;
    public String[] gpsInfo;
    public String[] location;
    public VehicleInfo2 vehicleInfo;

    // TYPE? getReportBaseInfo  ['reportDataInfo.put("reportBaseInfo", new JSONObject(manager.getReportBaseInfo().toJson()));']

    // TYPE? getReportVehiclesInfo  ['reportDataInfo.put("reportVehiclesInfo", new JSONObject(manager.getReportVehiclesInfo().toJson()));']

    /*FILL*/ public static void dumpDebugData(VehicleInfo2 arg0) {
        // DataStreamManager.dumpDebugData(vehicleInfo);
    }

    public static synchronized DataStreamManager getInstance(Context arg0) {
        if (instance == null) {
            instance = new DataStreamManager();
        }
        return instance;
    }

    public static synchronized DataStreamManager getInstance(DiagnoseActivity arg0) {
        if (instance == null) {
            instance = new DataStreamManager();
        }
        return instance;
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

    /*FILL*/ public void buildDataStreams(boolean arg0, long arg1, ArrayList arg2) {
        // datastreamList = manager.buildDataStreams(false, 0L, report.getDataStreamModel().getDataStreamList());
    }

    /*FILL*/ public void buildDtcs(String arg0, ArrayList<BasicFaultCodeBean> arg1) {
        // dtcList = manager.buildDtcs(null, report.getFaultCodeBeanList());
    }

    /*FILL*/ public void buildSystems(ArrayList<BasicSystemStatusBean> arg0) {
        // systemsListNew = manager.buildSystems(report.getSystemStateBeanList());
    }

    /*FILL*/ public void buildCloudData(VehicleInfo2 arg0, String arg1) {
        // cloudDataList = DataStreamManager.getInstance(diagnoseActivity).buildCloudData(vehicleInfo, null); | cloudDataList = DataStreamManager.getInstance(diagnoseActivity).buildCloudData(vehicleInfo, null);
    }

    /*FILL*/ public void buildCloudData(VehicleInfo2 arg0, ArrayList<BasicSystemStatusBean> arg1) {
        // cloudDataList = DataStreamManager.getInstance(diagnoseActivity).buildCloudData(vehicleInfo, systemStatusList); | cloudDataList = DataStreamManager.getInstance(diagnoseActivity).buildCloudData(vehicleInfo, systemStatusList);
    }

    /*FILL*/ public void buildDataStreamJson(boolean arg0, long arg1, ArrayList arg2) {
        // .buildDataStreamJson(false, 0L, (ArrayList) dataStreamRecord.getDataStreamList()));
    }

    /*FILL*/ public void clearAll() {
        // DataStreamManager.getInstance(this.diagnoseActivity).clearAll(); | DataStreamManager.getInstance(this.diagnoseActivity).clearAll();
    }

    /*FILL*/ public void clearRecords() {
        // DataStreamManager.getInstance(this.context).clearRecords();
    }

    public String[] getGpsInfo() {
        return gpsInfo;
    }

    public String[] getLocation() {
        return location;
    }

    /*FILL*/ public void prepareUpload() {
        // DataStreamManager.getInstance(context).prepareUpload();
    }

    public void setVehicleInfo(VehicleInfo2 vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    /*FILL*/ public void toDiagnoseJson(ArrayList<BasicSystemStatusBean> arg0) {
        // DataStreamManager.getInstance(diagnoseActivity).toDiagnoseJson(systemStatusList));
    }

    /*FILL*/ public void toJson(ArrayList<BasicSystemStatusBean> arg0) {
        // ? DataStreamManager.getInstance(diagnoseActivity).toJson( | : DataStreamManager.getInstance(diagnoseActivity).toJson(data));
    }
}
