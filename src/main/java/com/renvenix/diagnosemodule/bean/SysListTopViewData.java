package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

/*GEN*/
public class SysListTopViewData {


    public static class BasicSysListTopSystemInfoBean {
        public String abbrSystem;
        public int colorType;
        public int scanStatus;
        public String sysTypeSort;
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

        // TYPE? getSysTypeSort  ['return s1.getSysTypeSort() - s2.getSysTypeSort();', 'return s1.getSysTypeSort() - s2.getSysTypeSort();']
        // TYPE? getTopLineName  ['canvas.drawText(systemBeanGroup.get(0).getTopLineName(), sideCx + headerWidth / 2, y1, textPaint);']
        public String getAbbrSystem() {
            return abbrSystem;
        }
        public int getColorType() {
            return colorType;
        }
        public int getScanStatus() {
            return scanStatus;
        }
        public String getSysTypeSort() {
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
        public static String QUERY_WITH_JSON_ERROR_NO_LOGIN;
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
        public String arrSysListTopSystemInfo;
        public ArrayList<Integer> arrSystemType;
        public ArrayList<String> arrTitle;
        public String currScanSn;
        public int currentFuncItem;
        public String scanModuleButtonType;
        public String scanedBtnType;
        public String sumScanSystemNumber;
        public int systemScanStyle;
        public String btnClickedInScanning;
        public boolean showSystemTopView;

        // TYPE? getArrSysListTopSystemInfo  ['sysInfoList = SysListTopViewUtils.getInstance().getArrSysListTopSystemInfo();', 'this.sysInfoList = SysListTopViewUtils.getInstance().getArrSysListTopSystemInfo();']
        // TYPE? getCurrScanSn  ['progressBar.setProgress(SysListTopViewUtils.getInstance().getCurrScanSn() * 100', 'progressBar.setProgress(SysListTopViewUtils.getInstance().getCurrScanSn() * 100']
        // TYPE? getScanModuleButtonType  ['scanButtonType = SysListTopViewUtils.getInstance().getScanModuleButtonType();//获得右边按钮的类型']
        // TYPE? getScanedBtnType  ['return (SysListTopViewUtils.getInstance().getScanedBtnType() & nFlag) == nFlag;']
        // TYPE? getSumScanSystemNumber  ['/ SysListTopViewUtils.getInstance().getSumScanSystemNumber());']
        public static synchronized SysListTopViewUtils getInstance() {
            if (instance == null) {
                instance = new SysListTopViewUtils();
            }
            return instance;
        }
        public String getArrSysListTopSystemInfo() {
            return arrSysListTopSystemInfo;
        }
        public ArrayList<Integer> getArrSystemType() {
            return arrSystemType;
        }
        public ArrayList<String> getArrTitle() {
            return arrTitle;
        }
        public String getCurrScanSn() {
            return currScanSn;
        }
        public int getCurrentFuncItem() {
            return currentFuncItem;
        }
        public String getScanModuleButtonType() {
            return scanModuleButtonType;
        }
        public String getScanedBtnType() {
            return scanedBtnType;
        }
        public String getSumScanSystemNumber() {
            return sumScanSystemNumber;
        }
        public int getSystemScanStyle() {
            return systemScanStyle;
        }
        /*FILL*/ public void retDiagWhenFailure(int arg0, String arg1, String arg2) {
            // SysListTopViewUtils.getInstance().retDiagWhenFailure(this.failCode, SysListTopViewUtils.QUERY_WITH_JSON_ERROR_NO_LOGIN, null);
        }
        /*FILL*/ public void retJson2Diagnose(String arg0) {
            // SysListTopViewUtils.getInstance().retJson2Diagnose(jsonObject.toString());
        }
        /*FILL*/ public void retJson2Diagnose(String arg0, boolean arg1) {
            // SysListTopViewUtils.getInstance().retJson2Diagnose(jsonObject.toString(), true);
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
