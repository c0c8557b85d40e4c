package com.renvenix.diagnosemodule.utils;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_DataStreamBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_VehicleInfo;

import java.util.ArrayList;

/**
 * What the running diagnosis has collected so far: the status of every system that was scanned,
 * and the emission (environmental protection) readings with their vehicle info. The lists are
 * never null; clearing empties them in place, so holders of a list see it emptied.
 */
public class DiagnoseProcessInfoUtil {
    private static DiagnoseProcessInfoUtil instance;
    private final ArrayList<BasicSystemStatusBean> arSysData = new ArrayList<>();
    private final ArrayList<BasicFaultCodeBean> arEP_DTC = new ArrayList<>();
    private final ArrayList<EP_FreezeBean> arEP_Freeze = new ArrayList<>();
    private final ArrayList<AbbreviationBean> arEP_IUPR = new ArrayList<>();
    private final ArrayList<AbbreviationBean> arEP_ReadyData = new ArrayList<>();
    private final ArrayList<EP_DataStreamBean> arEP_DataStream = new ArrayList<>();
    private EP_VehicleInfo ep_VehicleInfo = new EP_VehicleInfo();

    public static synchronized DiagnoseProcessInfoUtil getInstance() {
        if (instance == null) {
            instance = new DiagnoseProcessInfoUtil();
        }
        return instance;
    }

    /** Starts recording a new diagnosis: what an earlier one collected is dropped. */
    public synchronized void startRecordProcess() {
        clearAllSystemData();
        clearEPData();
    }

    public synchronized void clearAllSystemData() {
        arSysData.clear();
    }

    public synchronized void clearEPData() {
        arEP_DTC.clear();
        arEP_Freeze.clear();
        arEP_IUPR.clear();
        arEP_ReadyData.clear();
        arEP_DataStream.clear();
        ep_VehicleInfo = new EP_VehicleInfo();
    }

    public ArrayList<BasicSystemStatusBean> getArSysData() {
        return arSysData;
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

    public ArrayList<EP_DataStreamBean> getArEP_DataStream() {
        return arEP_DataStream;
    }

    public EP_VehicleInfo getEp_VehicleInfo() {
        return ep_VehicleInfo;
    }
}
