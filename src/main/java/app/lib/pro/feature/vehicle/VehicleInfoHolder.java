/*
 * Keeps one process-wide vehicle record. Each setter turns null into "", so the four fields are
 * never null. save then turns the current values into a JSON string, and getLastSaved returns that
 * string until the next save.
 */
package app.lib.pro.feature.vehicle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The vehicle the last session read (VIN, odometer, model, year); save keeps it as the last known
 * vehicle, which getLastSaved returns as JSON.
 */
public class VehicleInfoHolder {
    private static VehicleInfoHolder instance;
    private String vin = "";
    private String odometer = "";
    private String model = "";
    private String year = "";
    /**
     * Stays "" until the first save.
     */
    private String lastSaved = "";

    public static synchronized VehicleInfoHolder getInstance() {
        if (instance == null) {
            instance = new VehicleInfoHolder();
        }
        return instance;
    }

    public void setVin(String vin) {
        this.vin = vin == null ? "" : vin;
    }

    public void setOdometer(String odometer) {
        this.odometer = odometer == null ? "" : odometer;
    }

    public void setModel(String model) {
        this.model = model == null ? "" : model;
    }

    public void setYear(String year) {
        this.year = year == null ? "" : year;
    }

    public String getVin() {
        return vin;
    }

    /**
     * Takes a snapshot, so a setter called later does not change lastSaved until save runs again.
     * For example, vin "V9" and year "2020" with nothing else set give an object whose odometer
     * and model are "".
     */
    public synchronized void save() {
        try {
            lastSaved = new JSONObject().put("vin", vin).put("odometer", odometer).put("model", model)
                    .put("year", year).toString();
        } catch (JSONException e) {
            // On failure, the snapshot is cleared instead of keeping the previous vehicle.
            lastSaved = "";
        }
    }

    public synchronized String getLastSaved() {
        return lastSaved;
    }
}
