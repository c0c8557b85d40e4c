package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class SysListTopViewData {


    /** A system of the top view's scan list, with its scan state. */
    public static class BasicSysListTopSystemInfoBean extends BasicSystemStatusBean {
        /** Scan states (getScanStatus): not scanned yet, scanned without and with fault codes, not fitted, scanned with the fault codes not read. */
        public static final int STATUS_NOT_SCAN = 0;
        public static final int STATUS_FINISH_NORMAL = 1;
        public static final int STATUS_FINISH_ABNORMAL = 2;
        public static final int STATUS_NOT_EQUIP = 3;
        public static final int STATUS_SCANNED_NO_CHECK_DTC = 4;

        public String abbrSystem;
        public int colorType;
        public int scanStatus;
        public int sysTypeSort;
        public String topLineName;
        public boolean aDASSytem;
        public boolean scanning;
        public boolean bChoice;

        public String getAbbrSystem() {
            return abbrSystem;
        }
        public int getColorType() {
            return colorType;
        }
        public int getScanStatus() {
            return scanStatus;
        }
        public int getSysTypeSort() {
            return sysTypeSort;
        }
        public String getTopLineName() {
            return topLineName;
        }
        public boolean isADASSytem() {
            return aDASSytem;
        }
        public boolean isScanning() {
            return scanning;
        }
        public boolean isbChoice() {
            return bChoice;
        }
        public void setSysTypeSort(int sysTypeSort) {
            this.sysTypeSort = sysTypeSort;
        }
        public void setbChoice(boolean bChoice) {
            this.bChoice = bChoice;
        }
    }

    public static class SysListTopViewUtils {
        private static SysListTopViewUtils instance;
        public static final String QUERY_WITH_JSON_ERROR_NO_LOGIN = "no_login";
        /** The button pressed while a scan runs, told to the diagnosis (setBtnClickedInScanning). */
        public static final String Ret_IN_SCANNING_BACKUP = "backup";
        public static final String Ret_IN_SCANNING_PAUSE = "pause";
        public static final String Ret_IN_SCANNING_STOP = "stop";
        /** Buttons offered after a scan (flags of getScanedBtnType): continue, clear fault codes. */
        public static final int SLTOP_CONT = 1;
        public static final int SLTOP_OCD = 2;
        /** Scan buttons offered (flags of the scan button type): scan the selected, scan all. */
        public static final int SS_SCAN_SELECT = 1;
        public static final int SS_SCAN_ALL = 2;
        /** What the top view shows: the systems to pick, a scan running, fault codes read, scan ended. */
        public static final int UIShowType_SelectItem = 0;
        public static final int UIShowType_CurrScanning = 1;
        public static final int UIShowType_ScannDTCEND = 2;
        public static final int UIShowType_ScannEnd = 3;
        public static boolean isHeavyDuty;
        public ArrayList<BasicSysListTopSystemInfoBean> arrSysListTopSystemInfo;
        public ArrayList<Integer> arrSystemType;
        public ArrayList<String> arrTitle;
        public int currScanSn;
        public int currentFuncItem;
        public int scanModuleButtonType;
        public int scanedBtnType;
        public int sumScanSystemNumber;
        public int systemScanStyle;
        public String btnClickedInScanning;
        public boolean showSystemTopView;

        public static synchronized SysListTopViewUtils getInstance() {
            if (instance == null) {
                instance = new SysListTopViewUtils();
            }
            return instance;
        }
        public ArrayList<BasicSysListTopSystemInfoBean> getArrSysListTopSystemInfo() {
            return arrSysListTopSystemInfo;
        }
        public ArrayList<Integer> getArrSystemType() {
            return arrSystemType;
        }
        public ArrayList<String> getArrTitle() {
            return arrTitle;
        }
        public int getCurrScanSn() {
            return currScanSn;
        }
        public int getCurrentFuncItem() {
            return currentFuncItem;
        }
        public int getScanModuleButtonType() {
            return scanModuleButtonType;
        }
        public int getScanedBtnType() {
            return scanedBtnType;
        }
        public int getSumScanSystemNumber() {
            return sumScanSystemNumber;
        }
        public int getSystemScanStyle() {
            return systemScanStyle;
        }
        /** Forgets the scan of the session that ended: its systems, titles, counters and buttons. */
        public void clearSysListTopViewData() {
            arrSysListTopSystemInfo = null;
            arrSystemType = null;
            arrTitle = null;
            currScanSn = 0;
            currentFuncItem = 0;
            sumScanSystemNumber = 0;
            scanedBtnType = 0;
            btnClickedInScanning = null;
            showSystemTopView = false;
        }
        /**
         * Tells the diagnosis that a query for the system list failed: {"mode": failCode, "code":
         * error, "code_msg": message (when given)}.
         */
        public void retDiagWhenFailure(int failCode, String error, String message) {
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                json.put("mode", failCode);
                json.put("code", error);
                if (message != null) {
                    json.put("code_msg", message);
                }
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            retJson2Diagnose(json.toString(), true);
        }
        /** Answers the diagnosis on the diagnose channel (see GraphDSUtl.retJson2Diagnose). */
        public void retJson2Diagnose(String json) {
            GraphDSUtl.getInstance().retJson2Diagnose(json);
        }
        public void retJson2Diagnose(String json, boolean force) {
            GraphDSUtl.getInstance().retJson2Diagnose(json, force);
        }
        public void setBtnClickedInScanning(String btnClickedInScanning) {
            this.btnClickedInScanning = btnClickedInScanning;
        }
        public void setCurrentFuncItem(int currentFuncItem) {
            this.currentFuncItem = currentFuncItem;
        }
        public void setShowSystemTopView(boolean showSystemTopView) {
            this.showSystemTopView = showSystemTopView;
        }
        public void setSystemScanStyle(int systemScanStyle) {
            this.systemScanStyle = systemScanStyle;
        }
    }
}
