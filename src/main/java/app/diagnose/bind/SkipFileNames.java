package app.diagnose.bind;

/** Names of the device folder's diagnostic parts that the update and purchase screens look up. */
public class SkipFileNames {

    /** The folder of a device that holds its diagnostic software (as PathUtils names it). */
    public static final String DIAG_DIR_NAME = "DIAGNOSTIC";

    /** The software package that the purchase screen buys and queries. */
    public static final String SOFT_TYPE = "DIAGNOSTIC";

    /** The package of the update addresses, kept beside the vehicle packages. */
    public static final String UpdateUrlConstants = "UPDATEURL";
}
