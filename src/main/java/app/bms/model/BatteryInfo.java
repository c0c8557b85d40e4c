/*
 * Read-only holder: every field is private with a getter, and nothing in the class assigns them,
 * so values must come from outside, such as deserialization. A getter returns null for a field
 * that was never filled. Lists are handed out as the stored references, so a caller's changes show
 * in this object.
 */
package app.bms.model;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatteryInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * Battery (BMS) data of a diagnose report: basic info, grouped and flat voltages and temperatures,
 * fault codes and the check result. The report is serialized with it.
 */
public class BatteryInfo implements Serializable {
    private BmsBatteryInfo bmsBatteryInfo;
    /**
     * Voltages grouped into BmsBatteryGroup entries, each with its cells;
     * bmsBatteryVoltageInfoList holds the same kind of data in flat per-item form.
     */
    private List<BmsBatteryGroup> bmsBatteryVolInfoList;
    private List<BmsBatteryGroup> bmsBatteryTempInfoList;
    private List<FunctionBatteryInfoBean> bmsBatteryVoltageInfoList;
    private List<FunctionBatteryInfoBean> bmsBatteryTemperatureInfoList;
    private List<BasicFaultCodeBean> bmsFaultcodeList;
    private BmsCheckResult bmsCheckResultInfo;

    public BmsBatteryInfo getBmsBatteryInfo() {
        return bmsBatteryInfo;
    }

    public List<BmsBatteryGroup> getBmsBatteryVolInfoList() {
        return bmsBatteryVolInfoList;
    }

    public List<BmsBatteryGroup> getBmsBatteryTempInfoList() {
        return bmsBatteryTempInfoList;
    }

    public List<FunctionBatteryInfoBean> getBmsBatteryVoltageInfoList() {
        return bmsBatteryVoltageInfoList;
    }

    public List<FunctionBatteryInfoBean> getBmsBatteryTemperatureInfoList() {
        return bmsBatteryTemperatureInfoList;
    }

    public List<BasicFaultCodeBean> getBmsFaultcodeList() {
        return bmsFaultcodeList;
    }

    public BmsCheckResult getBmsCheckResultInfo() {
        return bmsCheckResultInfo;
    }
}
