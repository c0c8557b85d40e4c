package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

/**
 * One fault code scan of a system: when it was read, how (the scan path), whether it was taken after
 * the codes were cleared, whether only this system was scanned, and the codes found.
 */
public class BasicProFaultCodeBean implements java.io.Serializable {
    private ArrayList<BasicFaultCodeBean> arrDTC = new ArrayList<>();
    private long time;
    private String scan_path;
    private boolean afterClearDTC;
    private boolean singleSys;

    public ArrayList<BasicFaultCodeBean> getArrDTC() { return arrDTC; }
    public void setArrDTC(ArrayList<BasicFaultCodeBean> arrDTC) { this.arrDTC = arrDTC; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getScan_path() { return scan_path; }
    public void setScan_path(String scan_path) { this.scan_path = scan_path; }
    public boolean isAfterClearDTC() { return afterClearDTC; }
    public void setAfterClearDTC(boolean afterClearDTC) { this.afterClearDTC = afterClearDTC; }
    public boolean isSingleSys() { return singleSys; }
    public void setSingleSys(boolean singleSys) { this.singleSys = singleSys; }
}
