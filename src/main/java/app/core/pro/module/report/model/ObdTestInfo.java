package app.core.pro.module.report.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * What an OBD emission check found and the inspector confirmed: the vehicle (VIN, plate, the
 * engine ECU's calibration ID and CVN), the OBD link and its faults, the fault lamp with the
 * distance driven since the codes were cleared, the readiness of the monitors of the engine's
 * fuel type, and the verdict. The report carries it (JSON sections test, mil, readiness, result).
 */
public class ObdTestInfo implements Serializable {
    /** Monitors whose readiness a petrol (spark ignition) engine reports. */
    public static final List<String> PETROL_MONITORS = Arrays.asList("Cata", "O2s", "Ho2s", "Egr_vvt");
    /** Monitors whose readiness a diesel (compression ignition) engine reports. */
    public static final List<String> DIESEL_MONITORS = Arrays.asList("Nox", "Pm", "Nmhc", "Egr_vvt");

    @Expose
    private String vinCode = "";
    @Expose
    private String plate = "";
    @Expose
    private String calId = "";
    @Expose
    private String cvn = "";
    @Expose
    private String mileage = "";
    @Expose
    private boolean connState;
    @Expose
    private ArrayList<String> connErrors = new ArrayList<String>();
    @Expose
    private boolean faultLightState;
    /** 0 petrol, 1 diesel */
    @Expose
    private int fuelType;
    @Expose
    private boolean hasUnReadyItem;
    /** monitor: ready */
    @Expose
    private LinkedHashMap<String, Boolean> readiness = new LinkedHashMap<String, Boolean>();
    @Expose
    private boolean testOk;

    /** Starts the readiness list of the fuel type's monitors (0 petrol, otherwise diesel), all ready. */
    public void initReadList(int fuelType) {
        this.fuelType = fuelType;
        readiness.clear();
        for (String monitor : fuelType == 0 ? PETROL_MONITORS : DIESEL_MONITORS) {
            readiness.put(monitor, true);
        }
    }

    public void setReady(boolean ready, String monitor) {
        readiness.put(monitor, ready);
    }

    /** Adds (error true) or removes a fault of the OBD link. */
    public void setConnError(boolean error, String reason) {
        connErrors.remove(reason);
        if (error) {
            connErrors.add(reason);
        }
    }

    public void setConnState(boolean connState) {
        this.connState = connState;
    }

    public void setFaultLightState(boolean faultLightState) {
        this.faultLightState = faultLightState;
    }

    public void setHasUnReadyItem(boolean hasUnReadyItem) {
        this.hasUnReadyItem = hasUnReadyItem;
    }

    public void setTestOk(boolean testOk) {
        this.testOk = testOk;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public void setCalId(String calId) {
        this.calId = calId;
    }

    public void setCvn(String cvn) {
        this.cvn = cvn;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    /** The check as the report shows it: one JSON object per section. */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("test", new JSONObject().put("VIN", vinCode).put("Plate", plate).put("CAL ID", calId)
                    .put("CVN", cvn));
            json.put("mil", new JSONObject().put("MIL", faultLightState ? "ON" : "OFF")
                    .put("Distance since codes cleared", mileage));
            JSONObject monitors = new JSONObject();
            for (String monitor : readiness.keySet()) {
                monitors.put(monitor, readiness.get(monitor) ? "Ready" : "Not ready");
            }
            json.put("readiness", monitors.put("All ready", hasUnReadyItem ? "No" : "Yes"));
            json.put("result", new JSONObject().put("OBD communication", connState ? "OK" : "Failed")
                    .put("Communication faults", TextUtils.join(", ", connErrors))
                    .put("Result", testOk ? "Pass" : "Fail"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** null when there is no check. */
    public static String toJson(ObdTestInfo info) {
        return info == null ? null : info.toJson();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
