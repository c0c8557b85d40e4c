package app.norledor.report;

import android.content.Context;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatterySpecialInfo;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionInfoDataBean;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/*GEN*/
public class ReportDataUtil {


    /*FILL*/ public void getBaseInfo(Context arg0) {
        // reportInfo.put("base_info", reportBuilder.getBaseInfo(context));
    }

    /*FILL*/ public void getVehicleInfo(Context arg0) {
        // reportInfo.put("vehicle_info", reportBuilder.getVehicleInfo(context));
    }

    /*FILL*/ public static void parseBatteryItems(JSONArray arg0) {
        // voltage = ReportDataUtil.parseBatteryItems(jsonObject.optJSONArray("voltage")); | voltage = ReportDataUtil.parseBatteryItems(jsonObject.optJSONArray("voltage_err"));
    }

    /*FILL*/ public static void parseRecords(JSONArray arg0) {
        // voltageRecords = ReportDataUtil.parseRecords(voltageArray); | temperatureRecords = ReportDataUtil.parseRecords(temperatureArray);
    }

    /*FILL*/ public String saveToFile(JSONObject arg0) {
        // String filePath = reportBuilder.saveToFile(reportInfo);
    }

    /*FILL*/ public void showSaveResult(Context arg0, String arg1, long arg2) {
        // reportBuilder.showSaveResult(context, filePath, recordStartTime);
    }

    /*FILL*/ public void buildReportInfo(Context arg0, String arg1, FunctionBatterySpecialInfo arg2, ArrayList<FunctionInfoDataBean> arg3, boolean arg4) {
        // reportInfo = reportBuilder.buildReportInfo(context, | reportInfo = reportBuilder.buildReportInfo(context,
    }
}
