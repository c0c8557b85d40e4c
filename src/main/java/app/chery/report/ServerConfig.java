/*
 * Holds the app's server settings as mutable static fields: base hosts, JSON login bodies and the
 * full address of each remote endpoint. Many endpoint fields start as bare paths or empty strings.
 * configureServers overwrites them with absolute URLs built from a host chosen by brand, network
 * state, a debug marker file and an SSL setting. Callers read the fields directly or through
 * getServerUrl, so configureServers must run before any request that needs an absolute URL, and
 * again after the brand, the network or the SSL setting changes.
 */
package app.chery.report;

import android.content.Context;

import app.util2.AppUtils;
import app.util2.PathUtils;

import java.io.File;

public class ServerConfig {
    /**
     * Empty until configureServers copies one of the login body strings below into it, chosen by
     * brand branch, network state and isProduction.
     */
    public static String loginBody = "";
    public static String dmsBaseUrl = "https://dms.oem.example";

    /**
     * Default and test hosts; configureServers copies one of them into dmsBaseUrl or sslBaseUrl
     * depending on branch and mode.
     */
    public static String dmsTestBaseUrl = "https://dmstest.oem.example";
    public static String type2TestBaseUrl = "https://dmstest.subbrand-a.example";
    public static String cevBaseUrl = "https://cev.oem.example";
    public static String ccdmsTestBaseUrl = "https://ccdmstest.oem.example";
    public static String ccdmsApiTestBaseUrl = "https://ccdmsapitest.oem.example";
    public static String ccdmsBaseUrl = "https://ccdms.oem.example";
    public static String dmsBaseUrl1 = "https://cdms.oem.example";

    /**
     * JSON request bodies for login; configureServers picks one per brand branch, with separate
     * production and test choices for the online and offline cases.
     */
    public static String cdmsLoginBody = "{\"enterpriseCode\":\"qr\",\"username\":\"portalUser\",\"password\":\"<PASSWORD_2>\"}";
    public static String cdmsLoginBody6500 = "{\"enterpriseCode\":\"6500\",\"username\":\"portalUser\",\"password\":\"<PASSWORD_2>\"}";
    public static String vdsLoginBody = "{\"enterpriseCode\":\"7000\",\"username\":\"serviceUser\",\"password\":\"<PASSWORD_2>\"}";
    public static String vdsLoginBodyQr = "{\"enterpriseCode\":\"QR\",\"username\":\"serviceUser\",\"password\":\"<PASSWORD_1>\"}";
    public static String vdsLoginBodyQrJt = "{\"enterpriseCode\":\"QR\",\"username\":\"serviceUser\",\"password\":\"<PASSWORD_1>\"}";
    public static String vdsLoginBodyQrEv = "{\"enterpriseCode\":\"QR\",\"username\":\"serviceUser\",\"password\":\"<PASSWORD_1>\"}";
    public static String qrLoginBody = "{\"enterpriseCode\":\"QR\",\"username\":\"serviceUser\",\"password\":\"<PASSWORD_1>\"}";
    public static String qrLoginBodyTest = "{\"enterpriseCode\":\"QR\",\"username\":\"serviceUser\",\"password\":\"<PASSWORD_1>\"}";
    public static String qrLoginBodyJt = "{\"enterpriseCode\":\"QR\",\"username\":\"serviceUser\",\"password\":\"<PASSWORD_1>\"}";
    public static String qrLoginBodyEv = "{\"enterpriseCode\":\"QR\",\"username\":\"serviceUser\",\"password\":\"<PASSWORD_1>\"}";
    public static String loginBodyEv6500 = "{\"enterpriseCode\":\"6500\",\"username\":\"serviceUser\",\"password\":\"<PASSWORD_3>\"}";
    public static String loginBody7000 = "{\"enterpriseCode\":\"7000\",\"username\":\"serviceUser\",\"password\":\"<PASSWORD_1>\"}";
    public static int serverMode = 0;
    /**
     * 0 until configureServers sets 1, 3 or 2 by brand; only type 1 keeps a separately chosen
     * sslBaseUrl.
     */
    public static int serverType = 0;

    /** The host that configureServers chose for the brand and mode. */
    public static String getServerUrl() {
        // Before the first configureServers call this returns the field's initial default host,
        // not a brand-specific one.
        return dmsBaseUrl;
    }
    /**
     * From here on, fields that start as "" or as a bare path get absolute values only from
     * configureServers; after each call every ...Endpoint field holds the same string as its
     * ...Url twin, for example loginEndpoint and loginUrl.
     */
    public static String extraConfigValue = "";
    public static String externalsEndpoint = "";
    public static String updateSecretKeyEndpoint = "";
    public static String zipKeyEndpoint = "";
    public static String setMileageEndpoint = "";
    public static String getMileageEndpoint = "";
    public static String instMilPinEndpoint = "";
    /**
     * Unlike most of its neighbours this starts as an absolute URL on the default host;
     * configureServers replaces it on every call.
     */
    public static String pinEndpoint = "https://dms.oem.example/vds/vds/api/v1/externals/getPIN";
    public static String upgradeResultEndpoint = "/vds/vds/api/v1/externals/upgradeResultReports";
    public static String materialCodeEndpoint = "";
    public static String signFileEndpoint = "";
    public static String loginEndpoint = "/api/v1/login";
    public static String historyEndpoint = "";
    public static String reportEndpoint = "";
    public static String vehicleConfigEndpoint = "/vds/vds/api/v1/externals/vehicleConfig/download?url=";
    public static String diagAuthEndpoint = "/vds/vds/api/v1/externals/diagnosticAuthentications";
    public static String addDiagInfoEndpoint = "";
    public static String addDiagInfoUrl = "";
    public static String diagInfoEndpoint = "/vds/vds/api/v1/externals/diagnosticInformations";
    public static String upgradeResultUrl = "/vds/vds/api/v1/externals/upgradeResultReports";
    public static String initialPacketEndpoint = "/vds/vds/api/v1/externals/initialPacketAddresses";
    public static String xmlAppliesEndpoint = "/vds/vds/api/v1/externals/xmlApplies";
    public static String controllerReportEndpoint = "/vds/vds/api/v1/externals/controllerReports";
    public static String diagAuthUrl = "/vds/vds/api/v1/externals/diagnosticAuthentications";
    public static String diagInfoUrl = "/vds/vds/api/v1/externals/diagnosticInformations";
    public static String pinUrl = "https://dms.oem.example/vds/vds/api/v1/externals/getPIN";
    public static String setMileageUrl = "";
    public static String getMileageUrl = "";
    public static String instMilPinUrl = "";
    public static String tvvConfigUrl = "";
    /**
     * False until configureServers stores whether the network is both enabled and available.
     */
    public static boolean networkReady;
    public static String filesEndpoint = "/api/v1/files/";
    public static String externalsUrl = "";
    public static String materialCodeUrl = "";
    public static String tvvConfigEndpoint = "";
    public static String updateSecretKeyUrl = "";
    /**
     * Stays null until configureServers runs; the serverType 1 branch picks its own host, and
     * types 2 and 3 use dmsBaseUrl.
     */
    public static String sslBaseUrl;
    public static String signFileUrl = "";
    public static String filesUrl = "/api/v1/files/";
    public static String loginUrl = "/api/v1/login";
    public static String loginUrlS;
    public static String zipKeyUrl = "";
    public static String vehicleConfigUrl = "/vds/vds/api/v1/externals/vehicleConfig/download?url=";
    public static String initialPacketUrl = "/vds/vds/api/v1/externals/initialPacketAddresses";
    public static String historyUrl = "";
    public static String xmlAppliesUrl = "/vds/vds/api/v1/externals/xmlApplies";
    public static String controllerReportUrl = "/vds/vds/api/v1/externals/controllerReports";
    public static String reportUrl = "";
    /**
     * True until configureServers finds the debug marker file, after which the test hosts and test
     * login bodies are chosen.
     */
    public static boolean isProduction = true;

    public static String taskAcquisitionEndpoint = "/vds/vds/api/v1/externals/taskAcquisitions";
    public static String taskPacketEndpoint = "/vds/vds/api/v1/externals/taskPacketAddresses";
    public static String taskAcquisitionUrl = "/vds/vds/api/v1/externals/taskAcquisitions";
    public static String taskPacketUrl = "/vds/vds/api/v1/externals/taskPacketAddresses";
    /**
     * configureServers never rewrites this, so it keeps the same host for every brand, mode and
     * SSL setting.
     */
    public static String diagBrandInfoUrl ="https://portal.vendor.example/rest/syscode/getDiagBrandInfo.json";
    /** The device's registration (fixed host, like diagBrandInfoUrl). */
    public static String diagVehicleInfoUrl = "https://portal.vendor.example/rest/syscode/getDiagVehicleInfo.json";
    /** Report of the start of an upgrade (the run's state before flashing). */
    public static String reStartEndpoint = "/vds/vds/api/v1/externals/upgradeStartReports";
    /**
     * Rewritten by configureServers on each call but, unlike the neighbouring groups, never given
     * an ssl segment.
     */
    public static String reStartUrl = "/vds/vds/api/v1/externals/upgradeStartReports";
    /**
     * The file hosts that the download addresses of the flash files are appended to: the
     * production host (usePrimaryHost, as isProduction) or the test host, each for plain and for
     * signed (RSA) packages.
     */
    public static boolean usePrimaryHost = true;
    /**
     * Bare paths until configureServers overwrites all four with values built from filesEndpoint
     * and filesUrl.
     */
    public static String primaryUrl = "/api/v1/files/";
    public static String primaryRsaUrl = "/api/v1/files/";
    public static String secondaryUrl = "/api/v1/files/";
    public static String secondaryRsaUrl = "/api/v1/files/";

    // Picks the server hosts and login body for the brand, then builds every endpoint URL from them.
    // A debug marker file switches to the test servers.
    public static void configureServers(String brand, Context context) {
        // Only whether the file exists counts; its contents are never read, so an empty file still
        // selects the test servers.
        final String sProfileFile = PathUtils.getRootPath() + "/cheryDebug.ini";
        isProduction = !new File(sProfileFile).exists();
        // The branches below call the two AppUtils checks again instead of reading networkReady.
        networkReady = AppUtils.isNetworkEnabled() && AppUtils.isNetworkAvailable(context);
        // Comparisons ignore case, and a null brand fails every test and falls through to the
        // serverType 2 branch.
        if ("QIRUI".equalsIgnoreCase(brand) || "EXEED".equalsIgnoreCase(brand) || "OMODAZY".equalsIgnoreCase(brand) || "JAECOOZY".equalsIgnoreCase(brand)) {
            serverType = 1;
            // Host and login body depend on network state at call time, so a later change in
            // connectivity takes effect only on the next configureServers call.
            if (AppUtils.isNetworkEnabled() && AppUtils.isNetworkAvailable(context)) {
                dmsBaseUrl = isProduction ? "https://ccdmsapi.oem.example" : ccdmsApiTestBaseUrl;
                loginBody = isProduction ? cdmsLoginBody : qrLoginBody;
                // Only this branch picks a separate sslBaseUrl; types 2 and 3 use dmsBaseUrl.
                sslBaseUrl = isProduction ? ccdmsBaseUrl : ccdmsTestBaseUrl;
            } else {
                // Offline, this branch still sets sslBaseUrl as well, so after a call it is
                // non-null for serverType 1 whatever the network state.
                dmsBaseUrl = isProduction ? "https://cdmsapi.oem.example" : "https://dmstestapi.oem.example";
                loginBody = isProduction ? vdsLoginBodyQr : qrLoginBodyTest;
                sslBaseUrl = isProduction ? dmsBaseUrl1 : dmsTestBaseUrl;
            }
        } else if ("QIRUIXNYZY".equalsIgnoreCase(brand)) {
            serverType = 3;
            if (AppUtils.isNetworkEnabled() && AppUtils.isNetworkAvailable(context)) {
                dmsBaseUrl = isProduction ? "https://cevdms.oem.example" : cevBaseUrl;
                loginBody = isProduction ? cdmsLoginBody6500 : loginBodyEv6500;
            } else {
                // Offline, this host is used for both production and test; only the login body
                // follows isProduction.
                dmsBaseUrl = "https://cdmsev.oem.example";
                loginBody = isProduction ? vdsLoginBodyQrEv : qrLoginBodyEv;
            }
        } else {
            // Any brand not matched above, an empty string included, ends up here.
            serverType = 2;
            if (AppUtils.isNetworkEnabled() && AppUtils.isNetworkAvailable(context)) {
                dmsBaseUrl = isProduction ?  "https://dms.subbrand-b.example" : type2TestBaseUrl;
                loginBody = isProduction ? vdsLoginBody : loginBody7000;
            } else {
                // As in the serverType 3 offline case, the host ignores isProduction.
                dmsBaseUrl = "https://cdmsjt.oem.example";
                loginBody = isProduction ? vdsLoginBodyQrJt : qrLoginBodyJt;
            }
        }
        // These plain-path values are final unless the SSL block below rebuilds them.
        loginEndpoint = dmsBaseUrl + "/api/v1/login";
        diagInfoEndpoint = dmsBaseUrl + "/vds/vds/api/v1/externals/diagnosticInformations";
        diagAuthEndpoint = dmsBaseUrl + "/vds/vds/api/v1/externals/diagnosticAuthentications";
        xmlAppliesEndpoint = dmsBaseUrl + "/vds/vds/api/v1/externals/xmlApplies";
        filesEndpoint = dmsBaseUrl + "/api/v1/files/";
        controllerReportEndpoint = dmsBaseUrl + "/vds/vds/api/v1/externals/controllerReports";
        taskAcquisitionEndpoint = dmsBaseUrl + "/vds/vds/api/v1/externals/taskAcquisitions";
        taskPacketEndpoint = dmsBaseUrl + "/vds/vds/api/v1/externals/taskPacketAddresses";
        vehicleConfigEndpoint = dmsBaseUrl + "/vds/vds/api/v1/externals/vehicleConfig/download?url=";
        initialPacketEndpoint = dmsBaseUrl + "/vds/vds/api/v1/externals/initialPacketAddresses";
        upgradeResultEndpoint = dmsBaseUrl + "/vds/vds/api/v1/externals/upgradeResultReports";
        addDiagInfoEndpoint = dmsBaseUrl + "/vds/vds/api/v1/externals/add/diagnosticInformations";
        historyEndpoint = dmsBaseUrl + "/vds/vds/api/v1/externals/history";
        reportEndpoint = dmsBaseUrl + "/vds/vds/api/v1/externals/report";
        pinEndpoint = dmsBaseUrl + "/vds/vds/api/v1/externals/getPIN";

        // This group repeats the ...Endpoint group above value for value.
        loginUrl = dmsBaseUrl + "/api/v1/login";
        diagInfoUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/diagnosticInformations";
        diagAuthUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/diagnosticAuthentications";
        xmlAppliesUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/xmlApplies";
        filesUrl = dmsBaseUrl + "/api/v1/files/";
        controllerReportUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/controllerReports";
        taskAcquisitionUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/taskAcquisitions";
        taskPacketUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/taskPacketAddresses";
        initialPacketUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/initialPacketAddresses";
        vehicleConfigUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/vehicleConfig/download?url=";
        upgradeResultUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/upgradeResultReports";
        addDiagInfoUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/add/diagnosticInformations";
        historyUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/history";
        reportUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/report";
        pinUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/getPIN";

        // externals, updateSecretKey, signFile and zipKey get host-based values only from here on;
        // with SSL the last three are rebuilt again with an ssl segment.
        externalsUrl = dmsBaseUrl + "/vds/vds/api/v1/externals";
        externalsEndpoint = dmsBaseUrl + "/vds/vds/api/v1/externals";
        updateSecretKeyUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/updateSecretKey";
        updateSecretKeyEndpoint = dmsBaseUrl + "/vds/vds/api/v1/externals/updateSecretKey";
        signFileUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/getSignFile";
        signFileEndpoint = dmsBaseUrl + "/vds/vds/api/v1/externals/getSignFile";
        reStartEndpoint = dmsBaseUrl + "/vds/vds/api/v1/externals/upgradeStartReports";
        reStartUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/upgradeStartReports";
        zipKeyUrl = dmsBaseUrl + "/vds/vds/api/v1/externals/getZipKey";
        zipKeyEndpoint = dmsBaseUrl + "/vds/vds/api/v1/externals/getZipKey";
        // Types 2 and 3 never set sslBaseUrl in their branch, so it is copied here; without this
        // the SSL block would concatenate null and build URLs starting with the text "null".
        if (serverType != 1) sslBaseUrl = dmsBaseUrl;
        // With SSL on, login, diagInfo, addDiagInfo, diagAuth and externals move to sslBaseUrl on
        // unchanged paths, while the rest stay on dmsBaseUrl with an ssl segment inserted; for
        // types 2 and 3 both hosts are equal, so only the segment differs. Example: files becomes
        // dmsBaseUrl + "/ssl/api/v1/files/" instead of dmsBaseUrl + "/api/v1/files/".
        if (FileUtils.isSslEnabled(context)) {
            loginEndpoint = sslBaseUrl + "/api/v1/login";
            diagInfoEndpoint = sslBaseUrl + "/vds/vds/api/v1/externals/diagnosticInformations";
            // addDiagInfoUrl and addDiagInfoEndpoint are assigned at different points of this
            // block but end up with the same value.
            addDiagInfoUrl = sslBaseUrl + "/vds/vds/api/v1/externals/add/diagnosticInformations";
            diagAuthEndpoint = sslBaseUrl + "/vds/vds/api/v1/externals/diagnosticAuthentications";
            loginUrl = sslBaseUrl + "/api/v1/login";
            diagInfoUrl = sslBaseUrl + "/vds/vds/api/v1/externals/diagnosticInformations";
            addDiagInfoEndpoint = sslBaseUrl + "/vds/vds/api/v1/externals/add/diagnosticInformations";
            diagAuthUrl = sslBaseUrl + "/vds/vds/api/v1/externals/diagnosticAuthentications";
            externalsUrl = sslBaseUrl + "/vds/vds/api/v1/externals";
            externalsEndpoint = sslBaseUrl + "/vds/vds/api/v1/externals";
            // The ssl segment goes after /vds/vds for externals paths but directly after the host
            // for the files path.
            xmlAppliesEndpoint = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/xmlApplies";
            filesEndpoint = dmsBaseUrl + "/ssl/api/v1/files/";
            controllerReportEndpoint = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/controllerReports";
            taskAcquisitionEndpoint = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/taskAcquisitions";
            taskPacketEndpoint = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/taskPacketAddresses";
            vehicleConfigEndpoint = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/vehicleConfig/download?url=";
            initialPacketEndpoint = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/initialPacketAddresses";
            upgradeResultEndpoint = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/upgradeResultReports";
            historyEndpoint = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/history";
            reportEndpoint = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/report";
            pinEndpoint = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/getPIN";



            xmlAppliesUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/xmlApplies";
            filesUrl = dmsBaseUrl + "/ssl/api/v1/files/";
            controllerReportUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/controllerReports";
            taskAcquisitionUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/taskAcquisitions";
            taskPacketUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/taskPacketAddresses";
            initialPacketUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/initialPacketAddresses";
            vehicleConfigUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/vehicleConfig/download?url=";
            upgradeResultUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/upgradeResultReports";
            historyUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/history";
            reportUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/report";
            updateSecretKeyUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/updateSecretKey";
            updateSecretKeyEndpoint = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/updateSecretKey";
            signFileUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/getSignFile";
            signFileEndpoint = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/getSignFile";
            // Both mileage, instMilPin, materialCode and tvvConfig URLs are set only here; without
            // SSL they keep "" or the value from an earlier call.
            zipKeyUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/getZipKey";
            zipKeyEndpoint = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/getZipKey";
            // pinEndpoint already got its ssl value above, so after this line both pin fields hold
            // the same string.
            pinUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/getPIN";
            // Mileage, instMilPin, materialCode and tvvConfig exist only in ssl form, and always
            // on dmsBaseUrl rather than sslBaseUrl.
            setMileageUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/setVehicleMileage";
            setMileageEndpoint = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/setVehicleMileage";
            getMileageUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/getVehicleMileage";
            getMileageEndpoint = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/getVehicleMileage";
            instMilPinUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/getInstMilPin";
            instMilPinEndpoint = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/getInstMilPin";
            materialCodeUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/getMaterialCode";
            materialCodeEndpoint = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/getMaterialCode";
            tvvConfigUrl = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/getTvvConfig";
            tvvConfigEndpoint = dmsBaseUrl + "/vds/vds/ssl/api/v1/externals/getTvvConfig";
        }
        // These steps run after the SSL block so the file hosts pick up any ssl segment;
        // filesEndpoint and filesUrl hold the same string here, so primaryUrl equals secondaryUrl.
        // Example: in production without SSL, primaryRsaUrl becomes dmsBaseUrl +
        // "/api/v1/files/rsa/".
        usePrimaryHost = isProduction;
        primaryUrl = filesEndpoint;
        primaryRsaUrl = filesEndpoint + "rsa/";
        secondaryUrl = filesUrl;
        secondaryRsaUrl = filesUrl + "rsa/";
    }
}
