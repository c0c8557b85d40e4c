package com.renvenix.diagnosemodule.utils;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_DataStreamBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_VehicleInfo;
import java.util.ArrayList;

/*GEN*/
public class DiagnoseProcessInfoUtil {
    private static DiagnoseProcessInfoUtil instance;
    public ArrayList<BasicFaultCodeBean> arEP_DTC;
    public ArrayList<EP_FreezeBean> arEP_Freeze;
    public ArrayList<AbbreviationBean> arEP_IUPR;
    public ArrayList<AbbreviationBean> arEP_ReadyData;
    public ArrayList<BasicSystemStatusBean> arSysData;
    public EP_VehicleInfo ep_VehicleInfo;
    public ArrayList<EP_DataStreamBean> arEP_DataStream;

    public static synchronized DiagnoseProcessInfoUtil getInstance() {
        if (instance == null) {
            instance = new DiagnoseProcessInfoUtil();
        }
        return instance;
    }

    /*FILL*/ public void clearAllSystemData() {
        // DiagnoseProcessInfoUtil.getInstance().clearAllSystemData();
    }

    public ArrayList<BasicFaultCodeBean> getArEP_DTC() {
        return arEP_DTC;
    }

    public ArrayList<EP_FreezeBean> getArEP_Freeze() {
        return arEP_Freeze;
    }

    public ArrayList<AbbreviationBean> getArEP_IUPR() {
        return arEP_IUPR;
    }

    public ArrayList<AbbreviationBean> getArEP_ReadyData() {
        return arEP_ReadyData;
    }

    public ArrayList<BasicSystemStatusBean> getArSysData() {
        return arSysData;
    }

    public EP_VehicleInfo getEp_VehicleInfo() {
        return ep_VehicleInfo;
    }

    /*FILL*/ public void clearEPData() {
        // DiagnoseProcessInfoUtil.getInstance().clearEPData(); | DiagnoseProcessInfoUtil.getInstance().clearEPData();
    }

    public ArrayList<EP_DataStreamBean> getArEP_DataStream() {
        return arEP_DataStream;
    }

    /*FILL*/ public void startRecordProcess() {
        // DiagnoseProcessInfoUtil.getInstance().startRecordProcess();
    }
}
