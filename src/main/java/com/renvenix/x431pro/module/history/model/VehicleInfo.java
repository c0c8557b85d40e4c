package com.renvenix.x431pro.module.history.model;

import android.content.Context;
import org.json.JSONArray;

public class VehicleInfo {
    public String car_name;
    public String charSet;
    public String color;
    public String diagSoftVersion;
    public String engine;
    public JSONArray jsonArraySYS_VIN;
    public String licenseNumber;
    public String mark;
    public String menuPath;
    public String mileage;
    public String model;
    public boolean numDTC;
    public String sn;
    public int selectState;
    public String timeStamp;
    public long timeStamplong;
    public String vin;
    public String vehicleId;
    public String vehicleSoftVersion;
    public String vehicleUID;
    public String year;







    public String getCar_name() {
        return car_name;
    }

    public String getCharSet() {
        return charSet;
    }

    public String getColor() {
        return color;
    }

    public String getDiagSoftVersion() {
        return diagSoftVersion;
    }

    public String getEngine() {
        return engine;
    }

    public JSONArray getJsonArraySYS_VIN() {
        return jsonArraySYS_VIN;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getMark() {
        return mark;
    }

    public String getMenuPath() {
        return menuPath;
    }

    public String getMileage() {
        return mileage;
    }

    public String getModel() {
        return model;
    }

    public boolean getNumDTC() {
        return numDTC;
    }

    public String getSN() {
        return sn;
    }

    /** The serial number of the device that diagnosed the vehicle. */
    public String getSerialNo() {
        return sn;
    }

    /** The vehicle software the vehicle was diagnosed with: the history keeps it as the car name. */
    public String getPackageId() {
        return car_name;
    }

    public int getSelectState() {
        return selectState;
    }

    /**
     * The name the history shows for the vehicle's software (its car name, else its VIN), upper-cased
     * when upperCase is set and followed by the diagnosis session (the menu path) when withSession
     * is set; never null.
     */
    public String getShowPackageName(Context context, boolean upperCase, boolean withSession) {
        String name = car_name != null && !car_name.isEmpty() ? car_name : (vin == null ? "" : vin);
        if (upperCase) {
            name = name.toUpperCase(java.util.Locale.ROOT);
        }
        if (withSession && menuPath != null && !menuPath.isEmpty()) {
            name = name + " " + menuPath;
        }
        return name;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public long getTimeStamplong() {
        return timeStamplong;
    }

    public String getVIN() {
        return vin;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleSoftVersion() {
        return vehicleSoftVersion;
    }

    public String getVehicleUID() {
        return vehicleUID;
    }

    public String getYear() {
        return year;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }
}
