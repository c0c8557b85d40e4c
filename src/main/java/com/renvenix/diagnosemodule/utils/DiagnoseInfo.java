package com.renvenix.diagnosemodule.utils;

import com.renvenix.diagnosemodule.listener.IGetVehiclesInfoCallBack;

/**
 * The vehicle the running diagnosis program reports (make, model, year, VIN, the system being
 * diagnosed). Each value has a type: 1 marks a value the program read from the vehicle itself,
 * which reports show highlighted. New values are handed on to the registered callback.
 */
public class DiagnoseInfo {
    private static DiagnoseInfo instance;
    public String make;
    public int makeType;
    public int mileageType;
    public String model;
    public int modelType;
    public String sysId;
    public String vin;
    public String year;
    public int yearType;
    public String sysNameId;
    public String systemUID;
    public String funcRecord;
    public IGetVehiclesInfoCallBack iGetVehiclesInfoCallBack;

    public static synchronized DiagnoseInfo getInstance() {
        if (instance == null) {
            instance = new DiagnoseInfo();
        }
        return instance;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make, int makeType) {
        this.make = make;
        this.makeType = makeType;
        if (iGetVehiclesInfoCallBack != null) {
            iGetVehiclesInfoCallBack.setMake(make);
        }
    }

    public int getMakeType() {
        return makeType;
    }

    public int getMileageType() {
        return mileageType;
    }

    public void setMileageType(int mileageType) {
        this.mileageType = mileageType;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model, int modelType) {
        this.model = model;
        this.modelType = modelType;
        if (iGetVehiclesInfoCallBack != null) {
            iGetVehiclesInfoCallBack.setModel(model);
        }
    }

    public int getModelType() {
        return modelType;
    }

    public String getSysId() {
        return sysId;
    }

    public void setSystem(String sysId, String sysNameId, String systemUID) {
        this.sysId = sysId;
        this.sysNameId = sysNameId;
        this.systemUID = systemUID;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
        if (iGetVehiclesInfoCallBack != null) {
            iGetVehiclesInfoCallBack.setVin(vin);
        }
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year, int yearType) {
        this.year = year;
        this.yearType = yearType;
        if (iGetVehiclesInfoCallBack != null) {
            iGetVehiclesInfoCallBack.setYear(year);
        }
    }

    public int getYearType() {
        return yearType;
    }

    public String getSysNameId() {
        return sysNameId;
    }

    public String getSystemUID() {
        return systemUID;
    }

    /** The function record (the path of functions run) the program reported, for the record task. */
    public String getFuncRecord() {
        return funcRecord;
    }

    public void setFuncRecord(String funcRecord) {
        this.funcRecord = funcRecord;
    }

    public void setiGetVehiclesInfoCallBack(IGetVehiclesInfoCallBack iGetVehiclesInfoCallBack) {
        this.iGetVehiclesInfoCallBack = iGetVehiclesInfoCallBack;
    }
}
