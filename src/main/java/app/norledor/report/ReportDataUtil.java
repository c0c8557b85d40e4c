/*
 * Builds, stores and reads back the battery analysis report as org.json objects. buildReportInfo
 * gathers the brand, the statistics rows, the extreme-value summary and per-cell records from
 * records into one object. saveToFile writes such an object under a timestamped name, and
 * createReportFile renders a report JSON to PDF on a worker thread and answers on the main thread.
 * getBaseInfo and getVehicleInfo read DiagnoseSession and the preferences for header data. The
 * parse methods map stored arrays back to BatteryRecordItem, and no method keeps state between
 * calls.
 */
package app.norledor.report;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatteryInfoBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatterySpecialInfo;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionGroupBatterybean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionInfoDataBean;
import com.renvenix.x431.diag.R;

import app.bms.model.BatteryRecordItem;
import app.core.common.prefs.PreferenceHelper;
import app.core.vehicle.info.VehicleInfo2;
import app.diagnose.session.DiagnoseSession;
import app.util.FileUtil;
import app.util2.PathUtils;
import core.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.os.Handler;
import android.os.Looper;

import app.adas.model.DiagnoseReport;
import app.base.common.callback.ResultCallback;
import app.diag.session.BatteryReportPdf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The battery analysis report: built from what a recording kept (buildReportInfo), saved as a JSON
 * file, and read back (parseBatteryItems, parseRecords) by the report screens. Its keys: title
 * (the statistics), protocol_type (0 cells, 1 voltage groups, 2 temperature groups), standar_max,
 * standar_min, voltage_unit, temperature_unit, record_time, max_diff_record_time,
 * volt_temp_max_min_info (voltage then temperature: spread, maximum, its place, minimum, its place),
 * and the records of every cell (voltage, temperature) and of the cells out of range
 * (voltage_err, temperature_err): name, max_value, min_value, spacing (its own spread), average,
 * total_spacing (its average less the average of all cells), record_times, group_index,
 * maxValueInRecords and minValueInRecords (it holds the highest or lowest value recorded).
 */
public class ReportDataUtil {

    /**
     * Writes the battery report (the JSON the report screen shows) as a PDF in the report folder,
     * off the main thread; the callback gets 0 and the PDF's path, or -1.
     */
    public static void createReportFile(final Context context, final JSONObject reportJson, final ResultCallback callback) {
        // The callback is posted through this main-looper handler, so it runs on the UI thread
        // while the file work runs on the new thread below.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One stamp names both files, so a run's JSON and PDF share a base name; two runs
                // within the same second pick the same names.
                String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
                File dir = new File(PathUtils.getReportDir());
                File json = new File(dir, "battery_" + stamp + ".json");
                final File pdf = new File(dir, "battery_" + stamp + ".pdf");
                boolean written;
                try {
                    // The mkdirs result is not checked; a folder that cannot be made shows up as
                    // the exception from opening the JSON stream.
                    dir.mkdirs();
                    // try-with-resources closes the JSON file before its path is handed on, so the
                    // text is completely written by then.
                    try (FileOutputStream out = new FileOutputStream(json)) {
                        out.write(reportJson.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    // The report object hands the builder both paths: the JSON file just written
                    // and the PDF target.
                    DiagnoseReport report = new DiagnoseReport();
                    report.setBatteryReportJSONFilePathName(json.getPath());
                    report.setPdfFileName(pdf.getPath());
                    BatteryReportPdf builder = new BatteryReportPdf();
                    // When initialize returns false nothing is opened and written stays false, so
                    // the callback gets -1.
                    written = builder.initialize(context, true);
                    if (written) {
                        builder.savePdf(pdf.getPath());
                        // savePdf sets the output before the document is opened; the finally below
                        // closes the document even when generation throws.
                        builder.document.open();
                        try {
                            // The && short-circuits: writeBatteryContent runs only after
                            // generateReport returned true, and written is true only when both
                            // succeed.
                            written = builder.generateReport(context, report) && builder.writeBatteryContent(context, report);
                        } finally {
                            builder.document.close();
                        }
                    }
                } catch (Exception e) {
                    // Any exception, from writing the JSON to building the PDF, ends here: the
                    // result becomes -1 and a partly written PDF is removed.
                    e.printStackTrace();
                    written = false;
                    pdf.delete();
                } finally {
                    // The JSON file only feeds the builder, so it is deleted on every path,
                    // success or failure.
                    json.delete();
                }
                final boolean done = written;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(done ? 0 : -1, done ? pdf.getPath() : null);
                    }
                });
            }
        }).start();
    }

    /** The device and the tester. */
    public JSONObject getBaseInfo(Context context) {
        JSONObject base = new JSONObject();
        try {
            base.put("serial_no", PreferenceHelper.getInstance(context).getString("serialNo"));
            VehicleInfo2 vehicle = DiagnoseSession.getInstance().getOrCreateDiagService();
            // With no vehicle service the tester is an empty string, so the key is still present.
            base.put("tester", vehicle == null ? "" : vehicle.getReport_tester());
            base.put("test_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return base;
    }

    /** The vehicle under test, with the keys the report screen shows. */
    public JSONObject getVehicleInfo(Context context) {
        JSONObject info = new JSONObject();
        VehicleInfo2 vehicle = DiagnoseSession.getInstance().getOrCreateDiagService();
        // Without a vehicle service the result is an empty object rather than null, so callers
        // need no null check.
        if (vehicle == null) {
            return info;
        }
        try {
            // org.json's put removes a key whose value is null, so any of these values that comes
            // back null is simply absent.
            info.put("car_series", vehicle.getCar_series());
            info.put("car_model", vehicle.getModel());
            info.put("year", vehicle.getYear());
            info.put("mileage", vehicle.getMileage());
            info.put("vin", vehicle.getVin());
            info.put("plate_num", vehicle.getPlate());
            info.put("rated_capacity", vehicle.getRated_capacity());
            info.put("rated_voltage", vehicle.getRated_voltage());
            info.put("battery_type", vehicle.getBattery_type());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info;
    }

    /**
     * Maps a null array to a new empty one so the parse loops run zero times; a non-null array is
     * returned as is.
     */
    public static JSONArray itemsOf(JSONArray array) {
        return array == null ? new JSONArray() : array;
    }

    /** The records of a report array, for the PDF report. */
    public static List<BatteryRecordItem> parseBatteryItems(JSONArray array) {
        ArrayList<BatteryRecordItem> items = new ArrayList<BatteryRecordItem>();
        Gson gson = new Gson();
        JSONArray all = itemsOf(array);
        for (int i = 0; i < all.length(); i++) {
            // Gson fills BatteryRecordItem from each element's text by matching field names; keys
            // with no matching field are ignored.
            items.add(gson.fromJson(all.optJSONObject(i).toString(), BatteryRecordItem.class));
        }
        return items;
    }

    /** The records of a report array, for the report screen. */
    public static ArrayList<BatteryRecordItem> parseRecords(JSONArray array) {
        ArrayList<BatteryRecordItem> items = new ArrayList<BatteryRecordItem>();
        Gson gson = new Gson();
        JSONArray all = itemsOf(array);
        for (int i = 0; i < all.length(); i++) {
            items.add(gson.fromJson(all.optJSONObject(i).toString(), BatteryRecordItem.class));
        }
        return items;
    }

    /** Writes the report to the report folder; the file's path, or null when it cannot be written. */
    public String saveToFile(JSONObject reportInfo) {
        String name = "battery_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".json";
        String path = PathUtils.getSubPath(PathUtils.getReportDir(), name);
        return FileUtil.saveToFile(reportInfo.toString(), path) ? path : null;
    }

    public void showSaveResult(Context context, String filePath, long recordStartTime) {
        ToastUtils.show(context, context.getString(R.string.can_receive_send_tips_save_path, filePath));
    }

    public static JSONObject entry(String name, String value, String unit) throws JSONException {
        // A null value or unit becomes an empty string, because put with null would drop the key;
        // every entry keeps all three keys.
        return new JSONObject().put("name", name).put("value", value == null ? "" : value).put("unit", unit == null ? "" : unit);
    }

    /**
     * The report of a recording lasting recordTime (the timer's text) from the statistics and the
     * cells that specialInfo holds; remote marks a report the remote side asked for.
     */
    public JSONObject buildReportInfo(Context context, String recordTime, FunctionBatterySpecialInfo specialInfo,
                                      ArrayList<FunctionInfoDataBean> menuItems, boolean remote) {
        JSONObject report = new JSONObject();
        try {
            VehicleInfo2 vehicle = DiagnoseSession.getInstance().getOrCreateDiagService();
            report.put("car_brand", vehicle == null ? "" : vehicle.getCarName());
            report.put("remote", remote);
            report.put("protocol_type", specialInfo.getProtocolType());
            report.put("standar_max", specialInfo.getStandardMax());
            report.put("standar_min", specialInfo.getStandardMin());
            report.put("voltage_unit", specialInfo.getVoltageUnit());
            report.put("temperature_unit", specialInfo.getTemperatureUnit());
            report.put("record_time", recordTime);
            // A maxDiffRecordMillis of 0 means no recorded moment and gives an empty string;
            // otherwise the millis are shown as HH:mm:ss in the device's default time zone,
            // without the date.
            report.put("max_diff_record_time", specialInfo.maxDiffRecordMillis == 0 ? ""
                    : new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(specialInfo.maxDiffRecordMillis)));

            JSONArray title = new JSONArray();
            for (FunctionInfoDataBean item : menuItems) {
                // Rows whose value is empty or only blanks are left out: "  " trims to empty and
                // is skipped, while " 3.7 " is kept untrimmed.
                if (!TextUtils.isEmpty(item.getValue()) && !TextUtils.isEmpty(item.getValue().trim())) {
                    title.put(entry(item.getName(), item.getValue(), item.getUnit()));
                }
            }
            report.put("title", title);

            JSONArray maxMin = new JSONArray();
            String voltageUnit = specialInfo.getVoltageUnit();
            String temperatureUnit = specialInfo.getTemperatureUnit();
            maxMin.put(entry(context.getString(R.string.battery_diff_press), specialInfo.getVoltage_spacing(), voltageUnit));
            maxMin.put(entry(context.getString(R.string.max_vol), specialInfo.getMaxVoltage(), voltageUnit));
            maxMin.put(entry(context.getString(R.string.maximus_voltage_num), specialInfo.getMaxVoltageIndexListString(), ""));
            maxMin.put(entry(context.getString(R.string.mini_vol), specialInfo.getMinVoltage(), voltageUnit));
            maxMin.put(entry(context.getString(R.string.minimus_voltage_num), specialInfo.getMinVoltageIndexListString(), ""));
            maxMin.put(entry(context.getString(R.string.battery_temperature_diff), specialInfo.getTemperature_spacing(), temperatureUnit));
            maxMin.put(entry(context.getString(R.string.maximus_temperature), specialInfo.getMaxTemperature(), temperatureUnit));
            maxMin.put(entry(context.getString(R.string.maximus_temperature_num), specialInfo.getMaxTemperatureIndexListString(), ""));
            maxMin.put(entry(context.getString(R.string.minimum_temperature), specialInfo.getMinTemperature(), temperatureUnit));
            maxMin.put(entry(context.getString(R.string.minimum_temperature_num), specialInfo.getMinTemperatureIndexListString(), ""));
            report.put("volt_temp_max_min_info", maxMin);

            ArrayList<FunctionBatteryInfoBean> voltageCells = new ArrayList<FunctionBatteryInfoBean>();
            ArrayList<FunctionBatteryInfoBean> temperatureCells = new ArrayList<FunctionBatteryInfoBean>();
            // Each group list runs parallel to its cell list: entry i is the group number of cell
            // i, and records reads it by the same index.
            ArrayList<Integer> voltageGroups = new ArrayList<Integer>();
            ArrayList<Integer> temperatureGroups = new ArrayList<Integer>();
            // With the 0421 protocol the cells come from one flat list and are split by their own
            // kind; each one gets group 0, and a cell of neither kind is dropped.
            if (specialInfo.is0421Protocol) {
                for (FunctionBatteryInfoBean cell : specialInfo.getBatteryVoltageAndBatteryInfoList0421()) {
                    if (cell.isVoltageBean()) {
                        voltageCells.add(cell);
                        voltageGroups.add(0);
                    } else if (cell.isTemperatureBean()) {
                        temperatureCells.add(cell);
                        temperatureGroups.add(0);
                    }
                }
            } else {
                // Otherwise one flag routes every cell: type 1 goes to voltage and any other type
                // to temperature. With type 2, group 3 holding two cells and group 4 holding one,
                // temperatureGroups becomes [3, 3, 4] and both voltage lists stay empty.
                boolean voltage = specialInfo.getProtocolType() == 1;
                for (FunctionGroupBatterybean group : specialInfo.getFunctionGroupBatterybeanArrayList()) {
                    for (FunctionBatteryInfoBean cell : group.getFunctionBatteryInfoBeanArrayList()) {
                        (voltage ? voltageCells : temperatureCells).add(cell);
                        (voltage ? voltageGroups : temperatureGroups).add(group.getGrp_num());
                    }
                }
            }
            // Each cell list is passed twice, once for all cells and once for the out-of-range
            // ones; the overall figures come from all cells both times.
            report.put("voltage", records(voltageCells, voltageGroups, false));
            report.put("voltage_err", records(voltageCells, voltageGroups, true));
            report.put("temperature", records(temperatureCells, temperatureGroups, false));
            report.put("temperature_err", records(temperatureCells, temperatureGroups, true));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return report;
    }

    /** One record per cell that recorded values (only the cells out of range when onlyErrors). */
    public static JSONArray records(List<FunctionBatteryInfoBean> cells, List<Integer> groups, boolean onlyErrors)
            throws JSONException {
        // The maximum starts at -Double.MAX_VALUE, not Double.MIN_VALUE, which is the smallest
        // positive double, so all-negative values still register.
        double highest = -Double.MAX_VALUE;
        double lowest = Double.MAX_VALUE;
        double sum = 0;
        int count = 0;
        // The first pass covers every value of every cell, including cells the second pass skips,
        // so the overall average and extremes do not depend on onlyErrors.
        for (FunctionBatteryInfoBean cell : cells) {
            for (double value : cell.getRecords()) {
                highest = Math.max(highest, value);
                lowest = Math.min(lowest, value);
                sum += value;
                count++;
            }
        }
        // Each value counts once, not each cell: A with [3.0, 3.2] and B with [3.4] give 9.6 / 3 =
        // 3.2, so A's total_spacing is -0.1 and B's is 0.2. With no values the average is 0, not
        // the NaN of 0 / 0.
        double allAverage = count == 0 ? 0 : sum / count;
        JSONArray records = new JSONArray();
        for (int i = 0; i < cells.size(); i++) {
            FunctionBatteryInfoBean cell = cells.get(i);
            List<Double> values = cell.getRecords();
            // A cell with no values is skipped, which also keeps the average below from dividing
            // by zero; with onlyErrors, a cell whose rang_sta is 0 is skipped too.
            if (values.isEmpty() || (onlyErrors && cell.getRang_sta() == 0)) {
                continue;
            }
            double max = -Double.MAX_VALUE;
            double min = Double.MAX_VALUE;
            double cellSum = 0;
            for (double value : values) {
                max = Math.max(max, value);
                min = Math.min(min, value);
                cellSum += value;
            }
            double average = cellSum / values.size();
            JSONObject record = new JSONObject();
            record.put("name", cell.getName());
            record.put("max_value", FuncMultiProgressData.format(max));
            record.put("min_value", FuncMultiProgressData.format(min));
            record.put("spacing", FuncMultiProgressData.format(max - min));
            record.put("average", FuncMultiProgressData.format(average));
            record.put("total_spacing", FuncMultiProgressData.format(average - allAverage));
            record.put("record_times", String.valueOf(values.size()));
            // groups must hold at least as many entries as cells, since it is read by the cell's
            // index.
            record.put("group_index", String.valueOf(groups.get(i)));
            // Exact double comparison holds because all four extremes come from Math.max or
            // Math.min over the same stored values; in the example B gets maxValueInRecords and A
            // minValueInRecords, and tied extremes flag several cells.
            record.put("maxValueInRecords", max == highest);
            record.put("minValueInRecords", min == lowest);
            records.put(record);
        }
        return records;
    }
}
