package app.common.config;

/**
 * Fixed addresses and identities of the software downloads: the public-soft download endpoints
 * (plain and for token-serial devices) with their mirrors, the upgrade server's app id and token
 * per product line, and the component of the separate MaxFix app per model.
 */
public final class BreakpointUrls {
    /** In a software's folder: present (and not empty) when the software runs with an online configuration. */
    public static final String ONLINE_FLAG_FILE = "OnLineFlag.txt";
    public static final String PUBLIC_SOFT_URL = "http://download.example/public/downloadPublicSoftWs.action";
    public static final String TOKEN_PUBLIC_SOFT_URL = "http://download.example/token/downloadPublicSoftWs.action";
    public static final String SOFT_URL = "http://download.example/public/downloadSoftWs.action";
    public static final String TOKEN_SOFT_URL = "http://download.example/token/downloadSoftWs.action";
    public static final String MIRROR_URL = "http://mirror.download.example/public/";
    public static final String TOKEN_MIRROR_URL = "http://mirror.download.example/token/";

    // The upgrade server's app id and token per product line. GDApplication stores the pair of
    // the running product ("MATCO_APPID", "LALSTOKEN"); in its upgrade test environment it
    // replaces a token with the line's test token. The stand-in server does not check them.
    public static final String brandedAppId = "branded-flex";
    public static String brandedToken = "branded-flex-token";
    public static final String brandedTokenDefault = "branded-flex-test-token";
    public static final String brandedUpgradeAppId = "branded-lite";
    public static String brandedUpgradeToken = "branded-lite-token";
    public static final String brandedUpgradeTokenDefault = "branded-lite-test-token";
    public static final String maximusAppId = "maximus";
    public static final String maximusToken = "maximus-token";
    public static final String defaultAppId = "standard";
    public static String defaultToken = "standard-token";
    public static final String defaultTokenAlt = "standard-test-token";

    // The MaxFix app of each model: the package, and the activity that its ACTION_STARTMAXFIX
    // (MaxFixLauncher.getFixAction) opens.
    public static final String MAX3_PACKAGE = "com.examplevendor.mobile.diagnostic.mdmax3";
    public static final String MAX3_CLASS = MAX3_PACKAGE + ".MaxFixActivity";
    public static final String MAX4_PACKAGE = "com.examplevendor.mobile.diagnostic.mdmax4";
    public static final String MAX4_CLASS = MAX4_PACKAGE + ".MaxFixActivity";
    public static final String MAX5_PACKAGE = "com.examplevendor.mobile.diagnostic.mdmax5";
    public static final String MAX5_CLASS = MAX5_PACKAGE + ".MaxFixActivity";
    public static final String MAXFLEX_PACKAGE = "com.examplevendor.mobile.diagnostic.mdmaxflex";
    public static final String MAXFLEX_CLASS = MAXFLEX_PACKAGE + ".MaxFixActivity";
    public static final String MAXPLUS_PACKAGE = "com.examplevendor.mobile.diagnostic.mdmaxplus";
    public static final String MAXPLUS_CLASS = MAXPLUS_PACKAGE + ".MaxFixActivity";
    public static final String MAXLITE_PACKAGE = "com.examplevendor.mobile.diagnostic.mdmaxlite";
    public static final String MAXLITE_CLASS = MAXLITE_PACKAGE + ".MaxFixActivity";
    public static final String MAXPROHD_PACKAGE = "com.examplevendor.mobile.diagnostic.mdmaxprohd";
    public static final String MAXPROHD_CLASS = MAXPROHD_PACKAGE + ".MaxFixActivity";

    private BreakpointUrls() {
    }
}
