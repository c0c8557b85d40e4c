package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class SysListTopViewData {


    public static class BasicSysListTopSystemInfoBean {
        public String abbrSystem;
        public int colorType;
        public int scanStatus;
        public int sysTypeSort;
        public ArrayList systemFaultCodeBean;
        public String systemID;
        public String systemName;
        public int systemType;
        public String topLineName;
        public boolean aDASSytem;
        public boolean scanning;
        public boolean bChoice;
        public static String STATUS_FINISH_ABNORMAL;
        public static String STATUS_FINISH_NORMAL;
        public static String STATUS_NOT_EQUIP;
        public static String STATUS_NOT_SCAN;
        public static String STATUS_SCANNED_NO_CHECK_DTC;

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
        public ArrayList getSystemFaultCodeBean() {
            return systemFaultCodeBean;
        }
        public String getSystemID() {
            return systemID;
        }
        public String getSystemName() {
            return systemName;
        }
        public int getSystemType() {
            return systemType;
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
        public void setSystemName(String systemName) {
            this.systemName = systemName;
        }
        public void setbChoice(boolean bChoice) {
            this.bChoice = bChoice;
        }
    }

    public static class SysListTopViewUtils {
        private static SysListTopViewUtils instance;
        public static final String QUERY_WITH_JSON_ERROR_NO_LOGIN = "no_login";
        public static String Ret_IN_SCANNING_BACKUP;
        public static String Ret_IN_SCANNING_PAUSE;
        public static String Ret_IN_SCANNING_STOP;
        public static String SLTOP_CONT;
        public static String SLTOP_OCD;
        public static String SS_SCAN_ALL;
        public static String SS_SCAN_SELECT;
        public static String UIShowType_CurrScanning;
        public static String UIShowType_ScannDTCEND;
        public static String UIShowType_ScannEnd;
        public static String UIShowType_SelectItem;
        public static String isHeavyDuty;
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
