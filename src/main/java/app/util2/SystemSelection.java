package app.util2;

import android.content.Context;
import app.core.vehicle.info.VehicleInfo2;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_DataStreamBean;
import java.util.ArrayList;

/*GEN*/
public class SystemSelection {
    public static String pendingData;
    public static String selectedSystemId;

    // TYPE? getPendingData  ['SystemSelection.getPendingData();', 'EnvironmentalProtectionDataFragment.this.uploader.upload(SystemSelection.getPendingData(),']

    /*FILL*/ public static void applySystemStatus(Context arg0, VehicleInfo2 arg1, ArrayList<BasicSystemStatusBean> arg2) {
        // SystemSelection.applySystemStatus(context, vehicleInfo, basicSystemStatusBeanArrayList);
    }

    /*FILL*/ public static void clearSelection(String arg0) {
        // SystemSelection.clearSelection("");
    }

    public static String getPendingData() {
        return pendingData;
    }

    /*FILL*/ public static void parseReadyData(String arg0) {
        // commonAdapter.setFilteredItems(SystemSelection.parseReadyData(rawData));
    }

    /*FILL*/ public static void save(Context arg0, VehicleInfo2 arg1, ArrayList<BasicSystemStatusBean> arg2, boolean arg3) {
        // SystemSelection.save(context, vehicleInfo, systemStatusList, true);
    }

    /*FILL*/ public static void buildDataStreamData(ArrayList<EP_DataStreamBean> arg0) {
        // uploader.uploadDataStream(SystemSelection.buildDataStreamData(DiagnoseProcessInfoUtil.getInstance().getArEP_DataStream()));
    }
}
