package app.maintain.station;

import android.content.Context;
import android.text.TextUtils;

import app.adas.model.AdasReportInfo;
import app.adas.model.AdasResultInfo;
import app.core.vehicle.info.VehicleInfo2;
import app.diag.location.model.LocationInfo;
import app.util2.DiagLog;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.module.cloud.model.CloudData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the results of a diagnosis (systems with their fault codes, data streams, the vehicle)
 * into the JSON that reports, the remote user and the cloud upload carry, and gives the position
 * of the device for them.
 */
public class DataStreamManager {
    private static DataStreamManager instance;
    public VehicleInfo2 diagService;
    public VehicleInfo2 vehicleInfo;

    public static synchronized DataStreamManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataStreamManager();
        }
        return instance;
    }

    /** The last position: lat, lon, locating system, address, city ("" where unknown). */
    public String[] getLocation() {
        LocationInfo info = MainActivity.getLocationInfo();
        if (info == null) {
            return new String[]{"", "", "", "", ""};
        }
        return new String[]{String.valueOf(info.getLat()), String.valueOf(info.getLon()), nonNull(info.getLocationType()),
                nonNull(info.getLocationAddress()), nonNull(info.getCity())};
    }

    public void setDiagService(VehicleInfo2 diagService) {
        this.diagService = diagService;
    }

    public void setVehicleInfo(VehicleInfo2 vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    /** The report's base part (serial, software, times, tester) of the vehicle set with setDiagService. */
    public ReportSection getReportBaseInfo() {
        JSONObject json = new JSONObject();
        VehicleInfo2 info = diagService == null ? new VehicleInfo2() : diagService;
        put(json, "serial_number", info.getSerialNo());
        put(json, "soft_package_id", info.getPackageId());
        put(json, "soft_version", info.getSoftVersion());
        put(json, "apk_version", info.getApkVersion());
        put(json, "diag_start_time", info.getDiag_start_time());
        put(json, "tester", info.getReport_tester());
        put(json, "customer", info.getReport_customer());
        return new ReportSection(json);
    }

    /** The report's vehicle part of the vehicle set with setDiagService. */
    public ReportSection getReportVehiclesInfo() {
        JSONObject json = new JSONObject();
        VehicleInfo2 info = diagService == null ? new VehicleInfo2() : diagService;
        put(json, "vin", info.getVin());
        put(json, "plate", info.getPlate());
        put(json, "brand", info.getCar_series());
        put(json, "model", info.getModel());
        put(json, "year", info.getYear());
        put(json, "engine", info.getEngine());
        put(json, "mileage", info.getMileage());
        return new ReportSection(json);
    }

    /** One part of a report; toJson gives its JSON text. */
    public static class ReportSection {
        private final JSONObject json;

        ReportSection(JSONObject json) {
            this.json = json;
        }

        public String toJson() {
            return json.toString();
        }
    }

    /**
     * The data streams as a JSON array of name, value, unit and standard value; with
     * sourceUnits the values in the units the car gave. A time other than 0 is put on each item.
     */
    public JSONArray buildDataStreamJson(boolean sourceUnits, long time, ArrayList<BasicDataStreamBean> streams) {
        JSONArray array = new JSONArray();
        if (streams == null) {
            return array;
        }
        for (BasicDataStreamBean bean : streams) {
            JSONObject item = new JSONObject();
            put(item, "id", bean.getId());
            put(item, "name", bean.getTitle());
            put(item, "value", bean.getValue());
            put(item, "unit", sourceUnits ? bean.getSrcUnit() : bean.getUnit());
            put(item, "standard_value", sourceUnits ? bean.getSrcStandardValue() : bean.getStandardvalue());
            if (time != 0L) {
                put(item, "time", time);
            }
            array.put(item);
        }
        return array;
    }

    public JSONArray buildDataStreams(boolean sourceUnits, long time, ArrayList<BasicDataStreamBean> streams) {
        return buildDataStreamJson(sourceUnits, time, streams);
    }

    /** The fault codes as a JSON array of code, description and status; systemName is added when given. */
    public JSONArray buildDtcs(String systemName, List<BasicFaultCodeBean> codes) {
        JSONArray array = new JSONArray();
        if (codes == null) {
            return array;
        }
        for (BasicFaultCodeBean code : codes) {
            JSONObject item = new JSONObject();
            put(item, "code", code.getTitle());
            put(item, "description", code.getContext());
            put(item, "status", code.getStatus());
            if (!TextUtils.isEmpty(systemName)) {
                put(item, "system", systemName);
            }
            array.put(item);
        }
        return array;
    }

    /** The systems as a JSON array: id, name, uuid, fault code count and the codes. */
    public JSONArray buildSystems(ArrayList<BasicSystemStatusBean> systems) {
        JSONArray array = new JSONArray();
        if (systems == null) {
            return array;
        }
        for (BasicSystemStatusBean system : systems) {
            JSONObject item = new JSONObject();
            List<BasicFaultCodeBean> codes = system.getSystemFaultCodeBean();
            put(item, "system_id", system.getSystemID());
            put(item, "system_name", system.getSystemName());
            put(item, "system_uuid", system.getSystemUUID());
            put(item, "dtc_count", codes == null ? 0 : codes.size());
            put(item, "dtcs", buildDtcs(null, codes));
            array.put(item);
        }
        return array;
    }

    /** The diagnose data of a report or a result: the systems array. */
    public JSONArray toJson(ArrayList<BasicSystemStatusBean> systems) {
        return buildSystems(systems);
    }

    /**
     * The cloud report data of a diagnosis: one entry holding the vehicle JSON, with the systems
     * under "diagnose_data" when given, typed by the vehicle's report type.
     */
    public ArrayList<CloudData> buildCloudData(VehicleInfo2 info, ArrayList<BasicSystemStatusBean> systems) {
        JSONObject json = info.getJSONObject(info);
        if (systems != null) {
            put(json, "diagnose_data", buildSystems(systems));
        }
        return single(info, json);
    }

    /** The cloud report data of an ADAS calibration report. */
    public ArrayList<CloudData> buildCloudData(VehicleInfo2 info, AdasReportInfo adasReportInfo) {
        JSONObject json = info.getJSONObject(info);
        if (adasReportInfo != null) {
            put(json, "adas_data", new com.google.gson.Gson().toJson(adasReportInfo));
        }
        return single(info, json);
    }

    /** The cloud report data of an ADAS result, with the addresses of the uploaded files. */
    public ArrayList<CloudData> buildAdasCloudData(VehicleInfo2 info, AdasResultInfo result, ArrayList<String> fileUrls) {
        JSONObject json = info.getJSONObject(info);
        if (result != null) {
            put(json, "adas_data", new com.google.gson.Gson().toJson(result));
        }
        put(json, "file_urls", new JSONArray(fileUrls == null ? new ArrayList<String>() : fileUrls));
        return single(info, json);
    }

    /** The cloud report data of the systems, with the addresses of the uploaded files. */
    public ArrayList<CloudData> buildSystemCloudData(VehicleInfo2 info, ArrayList<BasicSystemStatusBean> systems,
                                                     ArrayList<String> fileUrls) {
        JSONObject json = info.getJSONObject(info);
        put(json, "diagnose_data", buildSystems(systems));
        put(json, "file_urls", new JSONArray(fileUrls == null ? new ArrayList<String>() : fileUrls));
        return single(info, json);
    }

    private static ArrayList<CloudData> single(VehicleInfo2 info, JSONObject json) {
        CloudData data = new CloudData();
        data.setDataType(info.getReport_type());
        data.setContent(json.toString());
        ArrayList<CloudData> list = new ArrayList<>();
        list.add(data);
        return list;
    }

    /** Writes the vehicle of a diagnosis to the diagnosis log, to find faults in the upload. */
    public static void dumpDebugData(VehicleInfo2 info) {
        if (info != null) {
            DiagLog.record("diagnose_data", info.getJSONObject(info).toString());
        }
    }

    /** Forgets the vehicles of the last diagnosis. */
    public void clearAll() {
        diagService = null;
        vehicleInfo = null;
    }

    public void clearRecords() {
        vehicleInfo = null;
    }

    /** Before an upload: the report takes the vehicle of the running diagnosis. */
    public void prepareUpload() {
        if (vehicleInfo == null) {
            vehicleInfo = diagService;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
