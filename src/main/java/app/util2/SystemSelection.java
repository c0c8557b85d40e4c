package app.util2;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_DataStreamBean;

import app.core.common.prefs.PreferenceHelper;
import app.core.vehicle.info.VehicleInfo2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The systems chosen and found in a diagnosis: the system the user picked, the status of every
 * system kept per vehicle (by VIN), the software package of the last diagnosis, and the emission
 * data waiting for upload (pendingData, one JSON object {"type":..., "data":...}).
 */
public class SystemSelection {
    public static final String KEY_SYSTEM_STATUS = "system_status_";
    public static final String KEY_SOFT_PACKAGE = "system_select_soft_package";

    public static String pendingData;
    public static String selectedSystemId;

    public static String vinOf(VehicleInfo2 vehicleInfo) {
        return vehicleInfo == null || vehicleInfo.getVin() == null ? "" : vehicleInfo.getVin();
    }

    /** Keeps the status of every system (name, id, number of fault codes) for the vehicle's VIN. */
    public static void applySystemStatus(Context context, VehicleInfo2 vehicleInfo, ArrayList<BasicSystemStatusBean> statuses) {
        JSONArray systems = new JSONArray();
        try {
            for (BasicSystemStatusBean status : statuses) {
                systems.put(new JSONObject()
                        .put("id", status.getSystemID())
                        .put("name", status.getSystemName())
                        .put("fault_count", status.getSystemFaultCodeBean() == null ? 0 : status.getSystemFaultCodeBean().size()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        PreferenceHelper.getInstance(context).putString(KEY_SYSTEM_STATUS + vinOf(vehicleInfo), systems.toString());
    }

    /** The kept statuses of the vehicle with this VIN (a JSON array, "" when none). */
    public static String getSystemStatus(Context context, String vin) {
        return PreferenceHelper.getInstance(context).getString(KEY_SYSTEM_STATUS + vin);
    }

    /** Chooses a system (an empty id chooses none) and drops data waiting for upload. */
    public static void clearSelection(String systemId) {
        selectedSystemId = systemId;
        pendingData = null;
    }

    public static String getPendingData() {
        return pendingData;
    }

    /**
     * Readiness data a paired device sent: a JSON array of {abbreviation, name, status, value};
     * unreadable data gives no rows.
     */
    public static ArrayList<AbbreviationBean> parseReadyData(String rawData) {
        ArrayList<AbbreviationBean> rows = new ArrayList<AbbreviationBean>();
        if (TextUtils.isEmpty(rawData)) {
            return rows;
        }
        try {
            JSONArray array = new JSONArray(rawData);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                AbbreviationBean bean = new AbbreviationBean();
                bean.setAbbreviation(item.optString("abbreviation"));
                bean.setName(item.optString("name"));
                bean.status = item.optString("status");
                bean.setValue(item.optString("value"));
                rows.add(bean);
            }
        } catch (JSONException e) {
            rows.clear();
        }
        return rows;
    }

    /** Keeps the statuses like applySystemStatus; with sync they also wait for upload. */
    public static void save(Context context, VehicleInfo2 vehicleInfo, ArrayList<BasicSystemStatusBean> statuses, boolean sync) {
        applySystemStatus(context, vehicleInfo, statuses);
        if (sync) {
            pendingData = upload(0, getSystemStatus(context, vinOf(vehicleInfo)));
        }
    }

    /** The emission data streams for upload: a JSON array of {pid, name, value, unit}. */
    public static String buildDataStreamData(ArrayList<EP_DataStreamBean> dataStreams) {
        JSONArray array = new JSONArray();
        try {
            for (EP_DataStreamBean stream : dataStreams) {
                array.put(new JSONObject().put("pid", stream.getPID()).put("name", stream.getDsName())
                        .put("value", stream.getValue()).put("unit", stream.getDsUnit()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return array.toString();
    }

    public static String upload(int type, String json) {
        return "{\"type\":" + type + ",\"data\":" + (TextUtils.isEmpty(json) ? "null" : json) + "}";
    }

    /**
     * Emission data of a kind (1 vehicle, 2 readiness, 3 fault codes, 16 IUPR) made ready for
     * upload: it becomes the pending data and is returned.
     */
    public static String buildUploadData(Context context, int type, Object data) {
        pendingData = upload(type, data == null ? null : new Gson().toJson(data));
        return pendingData;
    }

    /** Keeps the software package the diagnosis ran with. */
    public static void saveSoftPackage(Context context, String softPackageId) {
        PreferenceHelper.getInstance(context).putString(KEY_SOFT_PACKAGE, softPackageId);
    }

    /** Forgets the chosen system and the package after a diagnosis report is saved. */
    public static void reset(Context context) {
        clearSelection(null);
        PreferenceHelper.getInstance(context).putString(KEY_SOFT_PACKAGE, "");
    }
}
