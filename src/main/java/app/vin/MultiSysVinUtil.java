/*
 * Helpers for multi-system VIN reports. createVinReport reads msvin_mode from the bundle (0 when
 * absent) and maps it to a diagnosis mode. It parses the vehicle's per-system VIN array into a
 * group, builds the report through DiagReportUtils and gives it a PDF path under that mode's
 * folder. parseSysVinList marks each system entry as matching the first entry's VIN or not.
 * highlightKeyword and collectUniqueVins are small standalone helpers.
 */
package app.vin;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.renvenix.x431.diag.R;

import app.log.Logger;
import app.core.vehicle.info.VehicleInfo2;
import app.diag.session.DiagReportUtils;
import app.vin.model.MultiSysVinGroup;
import app.vin.model.SysVinItem;
import app.adas.model.DiagnoseReport;
import app.util2.AppUtils;
import app.util2.JsonUtils2;
import app.util2.PathUtils;
import app.util2.StringUtils;
import app.vin.util.VinDiagUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多系统VIN工具类
 */
public class MultiSysVinUtil {

    /**
     * Only the first occurrence is bolded: for content ABCxABC and keyword ABC, the span covers 0
     * to 3 and the second ABC stays plain.
     */
    public static SpannableString highlightKeyword(String content, String keyword) {
        if (TextUtils.isEmpty(content)) return new SpannableString("");
        SpannableString spannableString = new SpannableString(content);
        if (!TextUtils.isEmpty(keyword)) {
            int start = content.indexOf(keyword);
            int end = start + keyword.length();
            StyleSpan bss = new StyleSpan(Typeface.BOLD);
            // 关键字不在内容中时不加粗
            if (start >= 0) {
                spannableString.setSpan(bss, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * 生成多系统VIN诊断报告
     */
    public static DiagnoseReport createVinReport(Context context, VehicleInfo2 carInfo, Bundle bundle) {
        int msvinMode = bundle.containsKey("msvin_mode") ? bundle.getInt("msvin_mode")
                : 0;
        int diagMode = resolveDiagMode(msvinMode);
        List<MultiSysVinGroup> vinGroups = parseSysVinList(carInfo.getJsonArraySYS_VIN().toString());
        carInfo.setRemote_report_repair_type(2);
        DiagnoseReport diagnoseReport = DiagReportUtils.buildReport(context, null, null, diagMode, carInfo);
        diagnoseReport.setMultiSysVinInfo(vinGroups);
        // Only VIN diagnosis mode (1) attaches the car info list, which stays empty when the
        // bundle lacks vinDiagCarInfo.
        if (msvinMode == 1) {
            List vinDiagCarInfoList = new ArrayList<>();
            if (bundle.containsKey("vinDiagCarInfo")) {
                ArrayList<String> vinDiagCarInfoJson = bundle.getStringArrayList("vinDiagCarInfo");
                vinDiagCarInfoList = VinDiagUtils.parseCarInfoList(vinDiagCarInfoJson);
            }
            diagnoseReport.setVinDiagCarInfo(vinDiagCarInfoList);
        }
        // 对于远程诊断的报告名称
        String reportName = carInfo.getRemote_report_name();
        // A remote report name, when set, is used as is; otherwise one is generated.
        if (StringUtils.isEmpty(reportName)) {
            reportName = buildReportName(context, carInfo, msvinMode);
        }
        String pdfDirectory = PathUtils.getPdfDirectory(diagMode) + "/";
        // The final name is the mode's PDF folder, a slash, the name and .pdf, for example
        // DIR/NAME.pdf.
        reportName = pdfDirectory + reportName + ".pdf";
        diagnoseReport.setPdfFileName(reportName);
        diagnoseReport.setWebRemote(false);
        return diagnoseReport;
    }

    /**
     * 生成报告名称
     */
    public static String buildReportName(Context context, VehicleInfo2 carInfo, int msvinMode) {
        if (context == null || carInfo == null) return "";
        StringBuilder builder = new StringBuilder(64);

        String modeName;
        String carName;
        // Mode 1 uses the car's own name, and every other mode uses the fixed RESETMULVIN prefix.
        // For mode 0 with VIN V the result reads RESETMULVIN_V_M_T, where M is the multi_vin
        // string and T is the 14-digit time.
        if (msvinMode == 1) {
            carName = carInfo.getCarName();
            modeName = context.getResources().getString(R.string.vin_diag);
        } else {
            carName = "RESETMULVIN";
            modeName = context.getResources().getString(R.string.multi_vin);
        }

        builder.append(carName).append("_");
        String vin = carInfo.getVin();
        // An empty VIN is left out together with its underscore, giving for example
        // RESETMULVIN_M_T.
        if (!StringUtils.isEmpty(vin)) {
            builder.append(vin).append("_");
        }
        builder.append(modeName).append("_");
        long startDate = carInfo.getDiag_start_time();
        // The start time is in seconds, so the current time is divided by 1000 to match; mode 1
        // always takes the current time, even when a start time is set.
        if (startDate == 0 || msvinMode == 1) { // 车辆诊断时间为空，或者 vin诊断，传递当前时间
            startDate = System.currentTimeMillis() / 1000;
        }
        builder.append(AppUtils.formatTimeInSeconds(startDate, "yyyyMMddHHmmss"));
        return builder.toString();
    }


    /**
     * 解析模式
     */
    public static int resolveDiagMode(int msvinMode) {
        // Only mode 1 maps to 17; 0 and every other value give 15.
        int diagMode = 0;
        switch (msvinMode) {
            case 0:
                diagMode = 15;
                break;
            case 1:
                diagMode = 17;
                break;
            default:
                diagMode = 15;
                break;
        }
        return diagMode;
    }

    /**
     * 去重提取vin
     */
    public static ArrayList<String> collectUniqueVins(List<SysVinItem> allData) {
        // Keeps the first-seen order and skips null or empty VINs; contains scans the list, so the
        // cost grows with the square of the distinct count.
        ArrayList<String> uniqueVins = new ArrayList<>();
        if (null != allData && !allData.isEmpty()) {
            for (SysVinItem item : allData) {
                String vin = item.getVin();
                if (!TextUtils.isEmpty(vin) && !uniqueVins.contains(vin)) {
                    uniqueVins.add(vin);
                }
            }
        }
        return uniqueVins;
    }

    /**
     * Returns null for empty input, but an empty list when parseArray gives null or the array has
     * no entries; otherwise it returns exactly one group holding every entry.
     */
    public static List<MultiSysVinGroup> parseSysVinList(String result) {
        if (StringUtils.isEmpty(result)) {
            Logger.d("MultiSysVinDetectUtil", "parserResult result is null");
            return null;
        }
        boolean isMuilt = true;
        String curVIN = "";
        JSONArray jsonArray = JsonUtils2.parseArray(result);
        List<SysVinItem> allData = new ArrayList<>();
        List<MultiSysVinGroup> groups = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = JsonUtils2.getJsonObject(jsonArray, i);
                String systemName = JsonUtils2.getString(object, "systemName");
                String vin = JsonUtils2.getString(object, "currVIN");
                // The first entry's VIN is the reference every entry is compared with.
                if (i == 0) {
                    curVIN = vin;
                }
                String checkStatus = "1";
                // An entry with an empty VIN, or one that differs from the first, gets status 0
                // and sets the group flag to 0. For VINs A, A, B the statuses are 1, 1, 0 and the
                // group is 0; if the first VIN is empty, every entry gets 0.
                if (StringUtils.isEmpty(vin) || !vin.equals(curVIN)) {
                    checkStatus = "0";
                    isMuilt = false;
                }
                allData.add(new SysVinItem(systemName, vin, checkStatus));
            }
        }
        if (!allData.isEmpty()) {
            groups.add(new MultiSysVinGroup(allData, isMuilt ? "1" : "0"));
        }
        return groups;
    }
}
