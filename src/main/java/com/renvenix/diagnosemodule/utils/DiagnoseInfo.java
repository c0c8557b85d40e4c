package com.renvenix.diagnosemodule.utils;

import com.renvenix.diagnosemodule.listener.IGetVehiclesInfoCallBack;

/*GEN*/
public class DiagnoseInfo {
    private static DiagnoseInfo instance;
    public String make;
    public String makeType;
    public String mileageType;
    public String model;
    public String modelType;
    public String sysId;
    public String vin;
    public String year;
    public String yearType;
    public String sysNameId;
    public String systemUID;
    public IGetVehiclesInfoCallBack iGetVehiclesInfoCallBack;

    // TYPE? getMakeType  ['diagnoseReport.setMakeType(DiagnoseInfo.getInstance().getMakeType());']

    // TYPE? getMileageType  ['diagnoseReport.setMileageType(DiagnoseInfo.getInstance().getMileageType());']

    // TYPE? getModelType  ['diagnoseReport.setModelType(DiagnoseInfo.getInstance().getModelType());']

    // TYPE? getYearType  ['diagnoseReport.setYearType(DiagnoseInfo.getInstance().getYearType());']

    // TYPE? getSysNameId  ['diagnoseRecordHelper.setSystemID(DiagnoseInfo.getInstance().getSysNameId());']

    // TYPE? getSystemUID  ['diagnoseRecordHelper.setSystemUID(DiagnoseInfo.getInstance().getSystemUID());']

    public static synchronized DiagnoseInfo getInstance() {
        if (instance == null) {
            instance = new DiagnoseInfo();
        }
        return instance;
    }

    public String getMake() {
        return make;
    }

    public String getMakeType() {
        return makeType;
    }

    public String getMileageType() {
        return mileageType;
    }

    public String getModel() {
        return model;
    }

    public String getModelType() {
        return modelType;
    }

    public String getSysId() {
        return sysId;
    }

    public String getVin() {
        return vin;
    }

    public String getYear() {
        return year;
    }

    public String getYearType() {
        return yearType;
    }

    public String getSysNameId() {
        return sysNameId;
    }

    public String getSystemUID() {
        return systemUID;
    }

    public void setiGetVehiclesInfoCallBack(IGetVehiclesInfoCallBack iGetVehiclesInfoCallBack) {
        this.iGetVehiclesInfoCallBack = iGetVehiclesInfoCallBack;
    }
}
