/*
 * Turns a diagnosis report into a JSON string and saves it as a file in a report_worker folder
 * under the app's base directory. buildReportJson first sets the vehicle on DataStreamManager,
 * taking it from the current diagnosis session or, when none is returned, filling a new one from
 * the report. It then collects base, vehicle and factory info plus one section chosen by report
 * type. writeReportFile makes sure the folder exists, picks a free file name, writes that JSON
 * into it and returns the file's path.
 */
package app.report.print;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger;
import app.maintain.station.DataStreamManager;
import app.adas.model.DiagnoseReport;
import app.diagnose.session.DiagnoseSession;
import app.core.vehicle.info.VehicleInfo2;
import app.util2.AppUtils;
import app.util2.PathUtils;

import java.io.File;
import java.io.FileWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintReportBuilder {

    /**
     * A JSONException while putting the top-level fields stops the remaining puts, but the partly
     * filled object is still returned as a string.
     */
    public static String buildReportJson(Context context, DiagnoseReport report) {
        JSONObject reportDataInfo = new JSONObject();
        DataStreamManager manager = DataStreamManager.getInstance(context);
        VehicleInfo2 vehicle = DiagnoseSession.getInstance().getOrCreateDiagService();
        if (vehicle == null) {
            // Without a diagnosis session the vehicle is the report's own.
            vehicle = new VehicleInfo2();
            vehicle.setVin(report.getStrCarVin());
            vehicle.setPlate(report.getDiagnoseReportPlatenumber());
            vehicle.setCar_series(report.getStrcarType());
            vehicle.setModel(report.getStrCarMode());
            vehicle.setYear(report.getStrCarYear());
            vehicle.setSerialNo(report.getStrSerialNo());
            vehicle.setPackageId(report.getSoftPackageId());
        }
        // The manager gets this vehicle before any of its report sections are requested below.
        manager.setDiagService(vehicle);
        try {
            // 序列号
            reportDataInfo.put("serial_number", report.getStrSerialNo());

            //车系
            String carName = report.getStrcarType();
            // Falls back to the package id when the series is null or empty.
            reportDataInfo.put("car_brand", TextUtils.isEmpty(carName) ? report.getSoftPackageId() : carName);
            //车型
            String strCarMode = report.getStrCarMode();
            // An empty string is put instead of null because org.json drops a key whose value is
            // null, so car_model stays in the output.
            reportDataInfo.put("car_model", TextUtils.isEmpty(strCarMode) ? "" : strCarMode);
            // 报告基础信息
            reportDataInfo.put("reportBaseInfo", new JSONObject(manager.getReportBaseInfo().toJson()));
            // 车辆信息
            reportDataInfo.put("reportVehiclesInfo", new JSONObject(manager.getReportVehiclesInfo().toJson()));
            // 维修企业信息
            reportDataInfo.put("factoryInfo", new JSONObject(AppUtils.getInstance().toJson()));

            JSONObject reportdataInfo = new JSONObject();
            // A failure here, such as a null data stream model, is only logged, so reportdataInfo
            // goes out empty and the fields above are kept.
            try {
                // Type 0 gives dtcs, 1 gives systems, 2 gives datastreams and 13 gives
                // fourWheelAligner; any other type leaves the section empty.
                if (report.getType() == 0) { //读码类型
                    JSONArray dtcList = null;
                    dtcList = manager.buildDtcs(null, report.getFaultCodeBeanList());
                    reportdataInfo.put("dtcs", dtcList);
                } else if (report.getType() == 2) {
                    JSONArray datastreamList = null;
                    datastreamList = manager.buildDataStreams(false, 0L, report.getDataStreamModel().getDataStreamList());
                    reportdataInfo.put("datastreams", datastreamList);
                } else if (report.getType() == 1) { //全车
                    JSONArray systemsListNew = null;
                    systemsListNew = manager.buildSystems(report.getSystemStateBeanList());
                    reportdataInfo.put("systems", systemsListNew);
                } else if (report.getType() == 13) {
                    // 3D四轮定位
                    reportdataInfo.put("fourWheelAligner", new JSONObject(report.getV3DData().toJsonString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d("msp", e.getMessage());
            }
            reportDataInfo.put("reportdataInfo", reportdataInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String dataIds = reportDataInfo.toString();
        return dataIds;
    }

    public static String writeReportFile(Context context, DiagnoseReport report) {
        FileWriter fw = null;
        String reportDir = PathUtils.joinPath(PathUtils.getBaseDir(context), "report_worker");
        File reportDataDir = new File(reportDir);

        // A plain file at the folder's path is removed so mkdirs can create the directory there.
        if (reportDataDir.isFile()) { // 不是目录 删除
            reportDataDir.delete();
        }
        if (!reportDataDir.exists()) {  // 不存在目录
            reportDataDir.mkdirs();
        }
        // yyyyMMddHHmmss has one-second resolution. A second report in the same second gets a
        // numbered suffix so the earlier file is kept.
        String fileName = "print_report_" + AppUtils.formatDate(System.currentTimeMillis(), "yyyyMMddHHmmss");
        File reportDataFile = new File(reportDataDir, fileName);
        int suffix = 1;
        // If print_report_T and print_report_T_1 already exist, the loop tries T_1, then T_2, and
        // stops at the first free name, T_2.
        while (reportDataFile.exists()) {
            reportDataFile = new File(reportDataDir, fileName + "_" + suffix++);
        }
        if (reportDataFile.exists()) {
            reportDataFile.delete();
        }

        // 写入
        try {
            // If the file cannot be opened, fw stays null, the close below throws and is caught,
            // and the path is still returned with no file written.
            fw = new FileWriter(reportDataFile);
            String content = buildReportJson(context, report);
            fw.write(content);
            fw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 关闭
        try {
            // Closing sits in its own try so it runs even when the write failed.
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportDataFile.getPath();
    }
}
