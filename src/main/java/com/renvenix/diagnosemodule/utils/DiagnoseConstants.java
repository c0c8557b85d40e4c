package com.renvenix.diagnosemodule.utils;


/*GEN*/
public class DiagnoseConstants {
    public static int diagIdentity;
    public static String CAR_VENDER;
    public static String CurrentDEVICE_DISTRICT;
    public static String CurrentVehicleVoltage;
    public static String DATASTREAM_HAVE_ID;
    public static String DATA_TYPE_HD_FUNID;
    public static String DIAGNOSE_CURRENT_PATH;
    public static String DIAGNOSE_LANGUAGE;
    public static String DIAGNOSE_LIB_PATH;
    public static String DIAG_INPUT_TYPE;
    public static String DIAG_ODO_DATA;
    public static String DIALOG_CONTENT_PRINT;
    public static boolean FAULTCODE_REFRESH;
    public static boolean IS_SET_NO_DTC;
    public static boolean IsDSSelectFragmentReqDSCMD;
    public static String LICENSEPLATE;
    public static String LICENSEPLATE_PIC_PATH;
    public static String MARKET_CAR_MODEL;
    public static String RECORD_AutoEntranceID;
    public static String RECORD_CVN;
    public static String RECORD_DISPLACEMENT;
    public static String RECORD_MODEL;
    public static String RECORD_TRANS;
    public static String RECORD_YEAR;
    public static boolean SPECIAFUNCTIONCODE_REFRESH;
    public static String VIN_CODE;
    public static String VIN_SCAN_CODE;
    public static boolean bReqDSCMDInfoForStudyDiag;
    public static boolean driviceConnStatus;
    public static boolean isAutoDiagnose;
    public static boolean isCanAnalyzer;
    public static boolean isStudyDiag;
    public static String obdCheckProtocal;
    public static String studyDiag_path;
    public static String vir_HD_SoftID;

    public static int getDiagIdentity() {
        return diagIdentity;
    }

    public static void setDiagIdentity(int value) {
        diagIdentity = value;
    }
}
