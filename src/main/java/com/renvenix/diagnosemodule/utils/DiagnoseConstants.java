package com.renvenix.diagnosemodule.utils;

/**
 * Process-wide state of the diagnosis module: the vehicle and path of the running diagnosis and
 * the switches the screens share. Everything here is static, so it outlives a single session;
 * DiagnoseSession.clearDiagInfo resets the vehicle part.
 */
public class DiagnoseConstants {
    /** Identity the diagnosis runs under (0 is the normal user; remote diagnosis sets its own). */
    private static int diagIdentity = 0;

    // Vehicle of the running diagnosis
    public static String VIN_CODE = "";
    public static String VIN_SCAN_CODE = "";
    public static String LICENSEPLATE = "";
    public static String LICENSEPLATE_PIC_PATH = "";
    public static String MARKET_CAR_MODEL = "";
    public static String CAR_VENDER = "";
    public static String RECORD_MODEL = "";
    public static String RECORD_YEAR = "";
    public static String RECORD_DISPLACEMENT = "";
    public static String RECORD_TRANS = "";
    public static String RECORD_CVN = "";
    public static String RECORD_ENGINESPEED = "";
    public static String RECORD_AutoEntranceID = "";
    /** Odometer as read from the vehicle, "0" when none was read. */
    public static String DIAG_ODO_DATA = "0";
    /** Battery voltage of the vehicle in volts, as text; 12 V until the device reports one. */
    public static String CurrentVehicleVoltage = "12";
    /** OBD protocol found by the OBD check; "0" means none was found. */
    public static String obdCheckProtocal = "0";

    // Paths and language
    public static String DIAGNOSE_CURRENT_PATH = "";
    public static String DIAGNOSE_LIB_PATH = "";
    public static String DIAGNOSE_LANGUAGE = "";
    public static int DiagnoseLanSetValue = 0;
    /** Menu path that a study (learning) diagnosis started from. */
    public static String studyDiag_path = "";

    // How the diagnosis was entered
    /** Entry mode as text: "1" VIN entry, "10" ADAS demo, otherwise the diagnose mode number. */
    public static String DIAG_INPUT_TYPE = "";
    /** Argument string for the automatic vehicle search, e.g. "{FunType=1}". */
    public static String DIAG_AutoSearchSetArgs = "";
    public static String CurrentDEVICE_DISTRICT = "0";
    public static String vir_HD_SoftID = "";
    /** Function id of the heavy-duty reset item being run. */
    public static int DATA_TYPE_HD_FUNID = 0;

    // Switches
    public static boolean isStudyDiag = false;
    public static boolean isAutoDiagnose = false;
    public static boolean isCanAnalyzer = false;
    public static boolean driviceConnStatus = false;
    public static boolean IS_SET_NO_DTC = false;
    public static boolean FAULTCODE_REFRESH = false;
    public static boolean SPECIAFUNCTIONCODE_REFRESH = false;
    public static boolean SHOW_EXIT_DIALOG = false;
    public static boolean diagDataGather = false;
    public static boolean bReqDSCMDInfoForStudyDiag = false;
    public static boolean IsDSSelectFragmentReqDSCMD = false;
    /** Whether data stream items carry ids; without them sample files must match the language. */
    public static boolean DATASTREAM_HAVE_ID = false;
    /** Data stream items shown per page. */
    public static int DATASTREAM_PAGE = 10;
    /** Dialog content type that marks a printable dialog. */
    public static final String DIALOG_CONTENT_PRINT = "DIALOG_CONTENT_PRINT";

    public static int getDiagIdentity() {
        return diagIdentity;
    }

    public static void setDiagIdentity(int identity) {
        diagIdentity = identity;
    }
}
