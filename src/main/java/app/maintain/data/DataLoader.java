package app.maintain.data;

import android.content.Context;
import android.text.TextUtils;

import app.api.BaseApi;
import app.api.BaseResponse;
import app.module.ait.model.SerialListResponse;
import app.maintain.station.ReportListResponse;
import app.util2.ChannelParams;
import core.net.exception.RequestException;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The cloud report service: pages of diagnosis reports (by VIN, plate, state, device serial and
 * report type), the serial numbers of an account, the VIN of a plate, and the upload of a car's
 * information. Each address comes from the service configuration, or from the report host.
 * A failed call throws RequestException; an answer that cannot be read gives null.
 */
public class DataLoader extends BaseApi {
    public static final String REPORT_HOST = "https://global.example";

    public DataLoader(Context context) {
        super(context);
    }

    /** The address configured under key, else the report host with path. */
    public final String serviceUrl(String key, String path) {
        String url = getServiceUrl(key);
        return TextUtils.isEmpty(url) ? REPORT_HOST + path : url;
    }

    /** Posts the form to url and reads the JSON answer as type. */
    public final <T> T post(String url, Map<String, String> form, Class<T> type) throws RequestException {
        try {
            Request request = new Request.Builder().url(url).post(createRequestBody(form)).build();
            Response response = httpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new RequestException(response.code(), "HTTP " + response.code() + " from " + url);
            }
            String json = response.body().string();
            return TextUtils.isEmpty(json) ? null : parseJson(json, type);
        } catch (java.io.IOException e) {
            throw new RequestException(e.getMessage(), e);
        }
    }

    public final Map<String, String> pageForm(String vin, String plate, String state, String serialNo,
                                              String reportType, int pageIndex, int pageSize,
                                              long startTime, long endTime) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("vin", vin);
        form.put("plate", plate);
        form.put("state", state);
        form.put("serial_no", serialNo);
        form.put("report_type", reportType);
        form.put("page", String.valueOf(pageIndex));
        form.put("size", String.valueOf(pageSize));
        // A time of 0 leaves that end of the range open.
        form.put("start_time", startTime > 0 ? String.valueOf(startTime) : "");
        form.put("end_time", endTime > 0 ? String.valueOf(endTime) : "");
        return form;
    }

    /** One page of reports; empty filters match every report. */
    public ReportListResponse queryReports(String vin, String plate, String state, String serialNo,
                                           String reportType, int pageIndex, int pageSize,
                                           long startTime, long endTime) throws RequestException {
        return post(serviceUrl("diag_report_list", "/api/report/list"),
                pageForm(vin, plate, state, serialNo, reportType, pageIndex, pageSize, startTime, endTime),
                ReportListResponse.class);
    }

    public ReportListResponse queryReportList(String vin, String plate, String state, String serialNo,
                                              String reportType, int pageIndex, int pageSize,
                                              long startTime, long endTime) throws RequestException {
        return queryReports(vin, plate, state, serialNo, reportType, pageIndex, pageSize, startTime, endTime);
    }

    public ReportListResponse load(String vin, String plate, String state, String serialNo, String reportType,
                                   int pageIndex, int pageSize, long startTime, long endTime) throws RequestException {
        return queryReports(vin, plate, state, serialNo, reportType, pageIndex, pageSize, startTime, endTime);
    }

    public ReportListResponse loadRemoteReports(String vin, String plate, String state, String serialNo,
                                                String reportType, int pageIndex, int pageSize,
                                                long startTime, long endTime) throws RequestException {
        return queryReports(vin, plate, state, serialNo, reportType, pageIndex, pageSize, startTime, endTime);
    }

    public ReportListResponse getReportListPage(String vin, String plate, String state, String serialNo,
                                                String reportType, int pageIndex, int pageSize,
                                                long startTime, long endTime) throws RequestException {
        return queryReports(vin, plate, state, serialNo, reportType, pageIndex, pageSize, startTime, endTime);
    }

    /** Every report of a VIN and plate (the first page of the largest size the service gives). */
    public ReportListResponse getReportList(String vin, String plate) throws RequestException {
        return queryReports(vin, plate, "", "", "", 1, Integer.MAX_VALUE, 0L, 0L);
    }

    /** One page of reports of a device serial and report type (e.g. "TP"). */
    public ReportListResponse queryReportsByType(String serialNo, String reportType, int pageIndex, int pageSize,
                                                 int startTime, int endTime) throws RequestException {
        return queryReports("", "", "", serialNo, reportType, pageIndex, pageSize, startTime, endTime);
    }

    /** One page of the multi-system reports of a VIN and plate, grouped by channel. */
    public ChannelParams queryReportList(String vin, String plate, int pageIndex, int pageSize,
                                         int startTime, int endTime) throws RequestException {
        return post(serviceUrl("diag_multi_report_list", "/api/report/multi-list"),
                pageForm(vin, plate, "", "", "", pageIndex, pageSize, startTime, endTime), ChannelParams.class);
    }

    /** The reports of a cloud account (guest accounts keep their reports there). */
    public ReportListResponse loadCloudReports(String account, int pageIndex, int pageSize,
                                               long startTime, long endTime) throws RequestException {
        Map<String, String> form = pageForm("", "", "", "", "", pageIndex, pageSize, startTime, endTime);
        form.put("account", account);
        return post(serviceUrl("diag_cloud_report_list", "/api/report/cloud-list"), form, ReportListResponse.class);
    }

    /** The device serial numbers of a user. */
    public SerialListResponse querySerialNumbers(String userId) throws RequestException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("user_id", userId);
        return post(serviceUrl("diag_serial_list", "/api/report/serial-list"), form, SerialListResponse.class);
    }

    /** The AIT device serial numbers that match key. */
    public SerialListResponse queryAitSerials(String key) throws RequestException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("key", key);
        form.put("device_type", "AIT");
        return post(serviceUrl("diag_serial_list", "/api/report/serial-list"), form, SerialListResponse.class);
    }

    /** The VIN the service knows for a plate, or null. */
    public String queryVinByPlate(String plate) throws RequestException {
        ReportListResponse reports = post(serviceUrl("diag_report_list", "/api/report/list"),
                pageForm("", plate, "", "", "", 1, 1, 0L, 0L), ReportListResponse.class);
        if (reports == null || reports.getData() == null || reports.getData().isEmpty()) {
            return null;
        }
        return reports.getData().get(0).getVin();
    }

    /** Uploads a device's car information (JSON). */
    public BaseResponse uploadCarInfo(String serialNo, String carInfoJson) throws RequestException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("serial_no", serialNo);
        form.put("car_info", carInfoJson);
        return post(serviceUrl("diag_upload_car_info", "/api/report/car-info"), form, BaseResponse.class);
    }
}
