/*
 * Starts the app process: reads a configuration properties file, turns its keys into static
 * product and feature flags and preference entries, and sets up the libraries and services the
 * rest of the app relies on. onCreate fixes the order of these steps. It stores the application as
 * the shared appContext first and fills the account data next. loadRemoteProperties then fills the
 * flags, and only after that are skin, image loading, storage, the remote service and the SDKs
 * started, several of which read flags or paths set by that load. The static fields are the shared
 * state: plain getters return them as parsed at start, variantSwitch getters read the kept
 * Properties on every call, and others combine flags with preferences or device checks through
 * appContext. Two activity-lifecycle listeners keep the inBackground flag current and pause or
 * resume the remote service together with the main activity.
 */
package com.renvenix.x431pro.activity;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import com.baidu.mapapi.SDKInitializer;
import app.report2.DialogManager;
import app.remote.DiagBundleManager;
import app.account.AccountHelper;
import com.diag.diagnose.config.DebugManager;
import com.diag.diagnose.config.PackageConfig;
import app.common.config.BreakpointUrls;
import app.core.common.prefs.PreferenceHelper;
import com.diag.framework.config.StorageInit;
import app.log.Logger;
import app.core.base.util.lang.LanguageUtil;
import app.locale.LanguageHelper;
import app.config.AppConfig;
import app.config.DeviceUtils2;
import app.factorytest.FactoryTestUtil;
import app.config.ThemeColors;
import com.diag.pro.feature.function.FunctionManager;
import com.diag.pro.feature.login.DeviceLoginManager;
import com.diag.pro.feature.maintain.data.AssetTable;
import e.h.x.f.hirepurchase.HirePurchaseHelper;
import com.diag.pro.feature.service.ServiceHelper;
import com.diag.pro.module.remote.RemoteServiceManager;
import app.core.remote.RemoteClient;
import com.diag.pro.utils.AppSetup;
import app.util2.AppUtils;
import app.config.FeatureSwitch;
import com.diag.pro.utils.MaxDeviceHelper;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.util2.PrintUtil;
import app.util2.StringUtils;
import com.diag.pro.utils.db.dao.CacheDatabase;
import com.diag.pro.utils.db.dao.DataManager;
import e.h.x.h.m2.j.DatabaseManager;
import app.util.FileUtil;
import com.diag.pro.utils.task.TaskHelper;
import com.diag.skin.SkinManager;
import com.diag.startup.StartupInitializer;
import com.tencent.android.tpush.XGPushConfig;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.AndroidLogAdapter;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Properties;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * All state sits in static fields of the running process, so another process of the same package
 * gets its own Application instance, runs onCreate again and builds its own copies of every flag.
 */
public class GDApplication extends MultiDexApplication {
    /**
     * Boolean flags that loadRemoteProperties assigns from the configuration keep the Java default
     * false until onCreate has called it. The two declared with an initializer, supportPrint and
     * enabledByDefault, start true instead.
     */
    public static boolean padiii2018En;
    public static boolean smartLinkC;
    public static boolean proElite;
    public static boolean padiii;
    public static boolean noPaypal;
    public static boolean supportGroupChat;
    public static boolean adas1;
    public static boolean pros2OemEdition;
    public static boolean storeChannel;
    public static boolean padiii2017;
    public static boolean prosV;
    public static boolean ecommerceChannel;
    public static boolean padv;
    public static boolean noCreditCard;
    public static boolean partsMallChannel;
    public static boolean padvEn;
    public static boolean showReportInHomePage;
    public static boolean componentMakerProject;
    public static boolean enableMultitasking;
    public static boolean pro3sVplus;
    public static boolean crp919max;
    public static boolean throttle;
    public static boolean supportConnectorTpms;
    public static boolean pro3sBatteryMakerEdition;
    public static boolean needHideIcon;
    public static boolean europro5;
    public static boolean supportManualErpCode;
    public static boolean needHideOnLaunch;
    public static boolean httM;
    public static boolean openMotorLibrary;
    public static boolean adasTpmsHideOnLaunch;
    public static boolean x431CarrierEdition;
    public static boolean openHwWebRemoteTech;
    public static boolean smallEcologyVariant;
    public static boolean offlineRestriction;
    public static boolean openHdEcuMyDataModel;
    public static boolean launcherProject;
    /**
     * Only overwritten when is_support_print is present, so a configuration without that key keeps
     * printing on; isSupportPrint still answers false for the carrier edition.
     */
    public static boolean supportPrint = true;
    public static boolean openRemoteMerge;
    public static boolean openInnerTools;
    public static boolean shareEmailDefault;
    public static boolean supportTechnicianPortrait;
    public static boolean tabletWhiteList;
    public static boolean feedbackServerSystemsList;
    public static boolean supportMall;
    public static boolean pros2;
    public static boolean powerPartnerProject;
    public static boolean useNewTheme;
    public static boolean oemVehicleProject;
    public static boolean obdPinCheck;
    public static boolean openBatteryDynamicAnalysis;
    public static boolean blockChainProject;
    public static boolean dealerAppEdition;
    public static boolean newAutoDiag;
    public static boolean shareMaintenanceProject;
    public static boolean maximus4;
    public static boolean launcherAppExists;
    public static boolean padiiiOemEdition;
    public static boolean maximus5;
    public static boolean showTopoView;
    public static boolean padiiiOemGroupEdition;
    public static boolean needMergeBst360Pdf;
    /**
     * Set only when the debug key is present. onCreate reads it at its very end, together with
     * DebugManager's own flag, to decide on WebView content debugging.
     */
    public static boolean debugMode;
    public static boolean pro3sCarMakerEdition;
    public static boolean maxProHd;
    /**
     * Assigned the application itself near the start of onCreate. Most static getters that read
     * preferences or ask AppUtils go through it, so they are meant to run after that point;
     * several getters further down test it for null and answer false or empty before then.
     */
    public static Context appContext;
    public static boolean enableAdas;
    public static boolean brandedEdition2023Ui;
    /**
     * Built by initHandler from onCreate, which runs on the main thread, so the no-argument
     * Handler constructor attaches it to the main Looper and anything posted through it runs
     * there.
     */
    public static Handler handler;
    public static boolean educApp;
    /**
     * Guards the remote service and client so they start at most once in this process; onCreate
     * sets it right after starting both.
     */
    public static boolean remoteServiceInitialized;
    public static boolean hdPro;
    public static boolean showAwardUpload;
    /**
     * Like the other class-name strings below, copied verbatim from the configuration with no
     * default, so it holds whatever getProperty gives for a missing key.
     */
    public static String diagClassName;
    public static boolean hdLite;
    public static boolean mrAdaptation;
    public static String diagActivityClassNameBranded;
    public static String enableFavorites;
    public static boolean usaProject;
    public static boolean scanPlusXApp;
    public static String managementActivityClassNameBranded;
    /**
     * Raw text of is_reset_switch; loadRemoteProperties also stores its boolean form in the
     * preferences when the text is non-empty.
     */
    public static String resetSwitch;
    public static boolean x431mrAidtools;
    public static boolean httPartnerEdition;
    public static String applicationActivityClassNameBranded;
    /**
     * Raw text of is_heavyduty, kept the same way as resetSwitch: string here, parsed boolean in
     * the preferences.
     */
    public static String heavyduty;
    public static boolean newMaintenanceInformation;
    public static boolean enableAutoUpdate;
    public static String settingActivityClassName;
    /**
     * Raw text of enable_history_diagnose; its boolean form is stored in the preferences under the
     * same key when non-empty.
     */
    public static String enableHistoryDiagnose;
    public static boolean pro3sRegionalEdition;
    public static boolean proMini;
    public static String upgradeClassName;
    public static String showHistoryDiagnose;
    public static boolean x431mrEdition;
    public static boolean guardTheftProject;
    public static String httmPersonalClassName;
    public static String enableVinScan;
    public static boolean vinQr;
    public static boolean driveTechProject;
    public static boolean supportAutoUpgrade;
    public static String carIconDisplay;
    public static boolean reportMerge;
    public static boolean selectAutoSearchOrHdAutoSearch;
    public static boolean enabledByDefault = true;
    public static String enableCarIconAutoUpdate;
    public static boolean x431mrSmartlink;
    public static boolean padvImmo;
    /**
     * Maintained by the listener from listenForBackground: cleared whenever any activity starts
     * and set once the count of started activities falls back to zero.
     */
    public static boolean inBackground;
    public static String showHeavydutyClassification;
    public static boolean regionalPartnerProject;
    public static boolean moto;
    public static Typeface typeface;
    /**
     * The heavy font of the software icons, loaded on first use by the icon lists (the car icon
     * list and the software clear list keep their own copy).
     */
    public static Typeface carIconTypeface;
    public static Typeface customTypeface;
    public static String showBuyRenewal;
    public static boolean x431mrAidtoolsSmartlink;
    public static boolean supportDirectEnter;
    public static String showMStation;
    public static boolean padiiiUsa;
    public static boolean newEnergyProject;
    public static String austriaEobd;
    public static boolean padiiiOemPremiumEdition;
    public static boolean oto;
    /**
     * Raw text of is_show_reset_icon, parsed by isShowResetIcon on each call; loadRemoteProperties
     * does not copy it into the preferences.
     */
    public static String showResetIcon;
    public static boolean newUsReport;
    public static boolean remoteDiagPartner;
    public static String enableShare;
    public static boolean imNewUi;
    public static boolean remoteDiagPartnerUk;
    public static String showClearSoft;
    public static boolean vendorUsaProject;
    public static boolean homeOtherCustomize;
    /**
     * Raw text of appHomeType. The preferences get the same value parsed as an int, which needs
     * the text to be a whole number.
     */
    public static String appHomeType;
    public static boolean pro3s;
    public static boolean energyHome;
    public static boolean brandedUpgradeTestEnvironment;
    public static boolean europadvProject;
    public static boolean eliteImmo;
    public static boolean reservedOption;
    public static boolean padx;
    public static boolean notShowExpiredInUpgrade;
    public static boolean brandedEdition;
    public static boolean padxPro;
    public static boolean supportSignature;
    public static boolean maxFlex;
    public static boolean esProject;
    public static boolean eurodiagV3;
    public static boolean maxLite;
    public static boolean platformPartnerProject;
    public static boolean pro3sV2;
    public static boolean focusAdapt;
    public static boolean pro3;
    public static boolean supportMergeReport;
    public static boolean euroPro;
    public static boolean euroMini;
    public static boolean operate;
    public static boolean hdEuroPro;
    public static boolean pro3sj;
    public static boolean pro3v5;
    public static boolean padiii2018;
    public static boolean prosV4Project;
    public static boolean crp919bt;
    public static boolean padiiiEco;
    public static boolean padxStationEn;
    public static boolean pro5TruckMakerProject;
    /**
     * Instance field with the simple class name; the anonymous lifecycle listeners reach it
     * through getLogTag(GDApplication.this).
     */
    public final String logTag = GDApplication.class.getSimpleName();

    /**
     * Answers false before any activity has started, because the flag begins false and only the
     * background listener ever sets it true.
     */
    public static boolean isInBackground() {
        return inBackground;
    }

    public static boolean isPro3sBatteryMakerEdition() {
        return pro3sBatteryMakerEdition;
    }

    public static boolean isObdPinCheck() {
        return obdPinCheck;
    }

    public static boolean isStoreChannel() {
        return storeChannel;
    }

    public static boolean isPro3sj() {
        return pro3sj;
    }

    public static boolean isOpenHdEcuMyDataModel() {
        return openHdEcuMyDataModel;
    }

    public static boolean isPartsMallChannel() {
        return partsMallChannel;
    }

    public static boolean isPro3sV2() {
        return pro3sV2;
    }

    public static boolean isOpenHwWebRemoteTech() {
        return openHwWebRemoteTech;
    }

    public static boolean isBlockChainProject() {
        return blockChainProject;
    }

    public static boolean isPros2() {
        return pros2;
    }

    public static boolean isOpenMotorLibrary() {
        return openMotorLibrary;
    }

    /**
     * Uses the stored current_country with LanguageUtil.languageCode() as the default value; only
     * an empty result defers to AppUtils.isChinaDefault(). The match with CN is case-sensitive: a
     * stored cn or CHN gives false, while an empty value on a China-default build gives true.
     */
    public static boolean isChinaCountry(Context context) {
        String currentCountry = PreferenceHelper.getInstance(context).getString("current_country", LanguageUtil.languageCode());
        return TextUtils.isEmpty(currentCountry) ? AppUtils.isChinaDefault() : "CN".equals(currentCountry);
    }

    public static boolean isPros2OemEdition() {
        return pros2OemEdition;
    }

    /**
     * Needs both the China-default build and the is_open_remote_merge key; an overseas build
     * answers false even with the key set to true.
     */
    public static boolean isRemoteMergeEnabled() {
        return AppUtils.isChinaDefault() && openRemoteMerge;
    }

    public static boolean isCrp919bt() {
        return crp919bt;
    }

    public static boolean isProsV() {
        return prosV;
    }

    public static boolean isProsV4Project() {
        return prosV4Project;
    }

    public static boolean isCrp919max() {
        return crp919max;
    }

    public static boolean isProMini() {
        return proMini;
    }

    public static boolean isSmallEcologyVariant() {
        return smallEcologyVariant;
    }

    public static boolean isOfflineRestriction() {
        return offlineRestriction;
    }

    /**
     * Constant true, so any caller that branches on it always takes the supported path.
     */
    public static boolean isAlwaysSupported() {
        return true;
    }

    public static boolean isSupportDirectEnter() {
        return supportDirectEnter;
    }

    public static boolean isEducApp() {
        return educApp;
    }

    /**
     * The preference is written by loadRemoteProperties only when support_choose_config_soft is
     * present, so it can still hold a value from an earlier start. The answer is false whenever
     * DeviceUtils2.isPro3Device() is false.
     */
    public static boolean isChooseConfigSoft() {
        return PreferenceHelper.getInstance(appContext).getBoolean("support_choose_config_soft", false) && DeviceUtils2.isPro3Device();
    }

    public static boolean isSupportMall() {
        return supportMall;
    }

    public static boolean isEliteImmo() {
        return eliteImmo;
    }

    /**
     * PathUtils.packagePath comes from the package_path key, or from the fixed override in
     * loadRemoteProperties for hdPro builds on one device type. The prefix test is case-sensitive,
     * so a path starting with scanpad does not match, and an empty or unset path gives false.
     */
    public static boolean isScanPad() {
        return !TextUtils.isEmpty(PathUtils.packagePath) && PathUtils.packagePath.startsWith("ScanPad");
    }

    public static boolean isSupportTechnicianPortrait() {
        return supportTechnicianPortrait;
    }

    public static boolean isEurodiagV3() {
        return eurodiagV3;
    }

    public static boolean isScanPlusXApp() {
        return scanPlusXApp;
    }

    public static boolean isRegionalPartnerProject() {
        return regionalPartnerProject;
    }

    public static boolean isFocusAdapt() {
        return focusAdapt;
    }

    public static boolean isShareMaintenanceProject() {
        return shareMaintenanceProject;
    }

    public static boolean isX431mrAidtools() {
        return x431mrAidtools;
    }

    public static boolean isGuardTheftProject() {
        return guardTheftProject;
    }

    public static boolean isShowReportInHomePage() {
        return showReportInHomePage;
    }

    public static boolean isX431mrAidtoolsSmartlink() {
        return x431mrAidtoolsSmartlink;
    }

    public static boolean isHomeOtherCustomize() {
        return homeOtherCustomize;
    }

    /**
     * Asks FeatureSwitch on every call under is_support_connector_tpms instead of returning the
     * supportConnectorTpms field, which loadRemoteProperties sets from the same key.
     */
    public static boolean isSupportConnectorTpms() {
        return FeatureSwitch.get(appContext).getBoolean("is_support_connector_tpms");
    }

    public static boolean isX431CarrierEdition() {
        return x431CarrierEdition;
    }

    public static boolean isImNewUi() {
        return imNewUi;
    }

    public static boolean isSupportManualErpCode() {
        return supportManualErpCode;
    }

    public static boolean isPro3v5() {
        return pro3v5;
    }

    public static boolean isSupportMergeReport() {
        return supportMergeReport;
    }

    public static boolean isHttM() {
        return httM;
    }

    // The carrier edition never offers printing
    public static boolean isSupportPrint() {
        if (isX431CarrierEdition()) {
            return false;
        }
        // Outside the carrier edition the configured value is returned, which stays true when
        // is_support_print is missing.
        return supportPrint;
    }

    public static boolean isHttPartnerEdition() {
        return httPartnerEdition;
    }

    public static boolean isSupportSignature() {
        return supportSignature;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static boolean isOemVehicleProject() {
        return oemVehicleProject;
    }

    public static boolean isShowTopoView() {
        // Heavy devices, and devices where DeviceUtils2.copyAsset(appContext) is true, always show
        // the view. Otherwise a regional-edition build whose stored serialNo starts with 98878
        // shows it. Only a device that is neither a Pro3 device, a custom app nor a local device
        // falls back to the showTopoView flag, and every other device gets true. Example: with the
        // flag false, a plain device answers false, but the same build on a device where
        // isPro3Device() is true answers true.
        if (!DeviceUtils2.copyAsset(appContext) && !DeviceUtils2.isHeavyDevice(appContext)) {
            String serialNo = PreferenceHelper.getInstance(appContext).getString("serialNo");
            if (isPro3sRegionalEdition() && serialNo.startsWith("98878")) {
                return true;
            }
            if (!DeviceUtils2.isPro3Device() && !AppUtils.isCustomApp(appContext) && !DeviceUtils2.isLocalDevice()) {
                return showTopoView;
            }
        }
        return true;
    }

    /**
     * Must run on the main thread, as onCreate does, for the handler to post to the main Looper; a
     * later call replaces the shared handler for every user.
     */
    public static void initHandler() {
        handler = new Handler();
    }

    public static boolean isGranularDiagnosis() {
        return PreferenceHelper.getInstance(appContext).getBoolean("is_granular_diagnosis", false);
    }

    public static boolean isThrottle() {
        return throttle;
    }

    public static void setSmartLinkC(boolean smartLinkC) {
        GDApplication.smartLinkC = smartLinkC;
    }

    public static boolean isLauncherProject() {
        // When DeviceUtils2.isPadvDevice() is true, the islauncher_app_exist preference is also
        // copied into the static launcherAppExists field as a side effect, and both that
        // preference and the configured flag are needed. A padiii2018 build on a device that
        // isPadiiiDevice() reports never counts; every other case returns the configured
        // is_launcher_project value.
        boolean padvDevice = DeviceUtils2.isPadvDevice();
        if (padvDevice) {
            boolean launcherExists = launcherAppExists = PreferenceHelper.getInstance(appContext).getBoolean("islauncher_app_exist", false);
            return launcherProject && launcherExists;
        }
        if (isPadiii2018()) {
            if (DeviceUtils2.isPadiiiDevice()) {
                return false;
            }
            return launcherProject;
        }
        return launcherProject;
    }

    public static boolean isEnableAutoUpdate() {
        return enableAutoUpdate;
    }

    public static void setObdPinCheck(boolean obdPinCheck) {
        GDApplication.obdPinCheck = obdPinCheck;
    }

    public static boolean isBrandedUpgradeTestEnvironment() {
        return brandedUpgradeTestEnvironment;
    }

    public static boolean isEuroPro() {
        return euroPro;
    }

    // Fills the account settings; the product code depends on the country of the shared context
    public static void initPackageInfo(Context context) {
        // The package name and context come from the argument, but the country check below reads
        // the static appContext, so setAppContext must run first, as it does in onCreate.
        AccountHelper.packageName = context.getPackageName();
        AccountHelper.appContext = context;

        String productCode;
        // Example: with current_country stored as DE the account is marked overseas and gets
        // product code 1522; with CN, or with an empty country on a China-default build, it gets
        // 151 and overseas is false.
        if (isChinaCountry(appContext)) {
            AccountHelper.overseas = false;
            productCode = "151";
        } else {
            AccountHelper.overseas = true;
            productCode = "1522";
        }

        AccountHelper.productCode = productCode;

    }

    public static boolean isMoto() {
        return moto;
    }

    public static boolean isHdEuroPro() {
        return hdEuroPro;
    }

    public static Boolean getOpenInnerTools() {
        return openInnerTools;
    }

    public static boolean isNotShowExpiredInUpgrade() {
        return notShowExpiredInUpgrade;
    }

    public static boolean isAiSystemModel(){
        // Only builds configured as hdPro are checked. Build.MODEL must contain one of the two
        // model-name substrings, so the same hardware running another build answers false.
        if(hdPro){
            String model = Build.MODEL;
            if(model.contains("AI System CN P10") || model.contains("AI System EN CP")){
                return true;
            }
        }
        return false;
    }

    public static boolean isOperate() {
        return operate;
    }

    public static boolean isHdPro() {
        return hdPro;
    }

    public static boolean isOto() {
        return oto;
    }

    public static boolean isVendorUsaProject() {
        return vendorUsaProject;
    }

    public static boolean isNoCreditCard() {
        return noCreditCard;
    }

    public static boolean isDealerAppEdition() {
        return dealerAppEdition;
    }

    public static boolean isMrAdaptation() {
        return mrAdaptation;
    }

    public static boolean isNoPaypal() {
        return noPaypal;
    }

    public static boolean isSupportGroupChat() {
        return supportGroupChat;
    }

    public static boolean isBrandedEdition2023Ui() {
        return brandedEdition2023Ui;
    }

    /**
     * Lets the anonymous lifecycle listeners log under the application's tag by passing
     * GDApplication.this.
     */
    public static String getLogTag(GDApplication gdApplication) {
        return gdApplication.logTag;
    }

    public static boolean isEcommerceChannel() {
        return ecommerceChannel;
    }

    public static boolean isMaxSeriesDevice() {
        // True if AppUtils.isBrandBuild holds or any of the five max-series flags is set. Those
        // flags come from loadRemoteProperties, so before it runs only the brand-build check can
        // make this true.
        return AppUtils.isBrandBuild(appContext) || isMaxFlex() || isMaxLite() || isMaximus4() || isMaxProHd() || isMaximus5();
    }

    /**
     * Returns the value it was given, so a caller can set and test the flag in one expression.
     */
    public static boolean setInBackground(boolean inBackground) {
        GDApplication.inBackground = inBackground;
        return inBackground;
    }

    public static boolean isComponentMakerProject() {
        return componentMakerProject;
    }

    public static boolean isMaxProHd() {
        return maxProHd;
    }

    public static boolean isReservedOption() {
        return reservedOption;
    }

    public static boolean isMaximus4() {
        return maximus4;
    }

    public static boolean isMaxLite() {
        return maxLite;
    }

    public static boolean isMaximus5() {
        return maximus5;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isMaxFlex() {
        return maxFlex;
    }

    public static boolean isVendorUsaStandard() {
        // The vendor USA flag without either the USA variant of padiii or the remote-diagnosis
        // partner. Example: vendorUsaProject and padiiiUsa both true gives false.
        return vendorUsaProject && !isPadiiiUsa() && !isRemoteDiagPartner();
    }

    public static boolean isNewEnergyProject() {
        return newEnergyProject;
    }

    public static boolean isSelectAutoSearchOrHd() {
        return selectAutoSearchOrHdAutoSearch;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isNewUsReport() {
        return newUsReport;
    }

    public static boolean isUsaProject() {
        return usaProject;
    }

    public static String getDiagActivityClassNameBranded() {
        return diagActivityClassNameBranded;
    }

    public static boolean isPadiiiUsa() {
        return padiiiUsa;
    }

    public static boolean isPowerPartnerProject() {
        return powerPartnerProject;
    }

    public static String getDiagClassName() {
        return diagClassName;
    }

    public static boolean isPro5TruckMakerProject() {
        return pro5TruckMakerProject;
    }

    public static boolean isAdasTpmsHideOnLaunch() {
        return adasTpmsHideOnLaunch;
    }

    public static String getHttmPersonalClassName() {
        return httmPersonalClassName;
    }

    public static boolean isProElite() {
        return proElite;
    }

    public static boolean isRemoteDiagPartner() {
        return remoteDiagPartner;
    }

    public static boolean isAustriaEobdEnabled() {
        // The preference is written only when is_austria_eobd is present at start; overseas apps
        // answer false whatever it holds.
        return PreferenceHelper.getInstance(appContext).getBoolean("is_austria_eobd", false) && !AppUtils.isOverseasApp(appContext);
    }

    public static boolean isPadiii() {
        return padiii;
    }

    public static boolean isRemoteDiagPartnerUk() {
        return remoteDiagPartnerUk;
    }

    public static String getEnableShare() {
        return enableShare;
    }

    public static boolean isPadiii2017() {
        return padiii2017;
    }

    public static boolean isRemoteDiagPartnerNonUk() {
        // True for the remote-diagnosis partner build unless its UK flag is also set; the UK build
        // alone gives false.
        return remoteDiagPartner && !remoteDiagPartnerUk;
    }

    public static boolean isEuObfcmRegion() {
        // Special versions, custom builds and special builds always count as in the region. Other
        // builds count when apk_soft_name equals one particular product name, or else when the
        // is_eu_obfcm preference is true, the app is not an overseas app and the region code is
        // not DE in any case. Example: preference true with region de gives false.
        boolean specialVersion = AppUtils.isSpecialVersion(appContext);
        boolean result = true;
        if (!specialVersion && !AppUtils.isCustomBuild(appContext) && !AppUtils.isSpecialBuild(appContext)) {
            if ("X431_EUROPRO5_LINK_APP".equals(PreferenceHelper.getInstance(appContext).getString("apk_soft_name", ""))) {
                return true;
            }
            if (!PreferenceHelper.getInstance(appContext).getBoolean("is_eu_obfcm", false) || AppUtils.isOverseasApp(appContext) || "DE".equalsIgnoreCase(LanguageUtil.getRegionCode())) {
                result = false;
            }
        }
        return result;
    }

    public static boolean isPadiii2018() {
        return padiii2018;
    }

    public static boolean isEnableMultitasking() {
        return enableMultitasking;
    }

    public static boolean isShowMStation() {
        // Needs both the preference and a region code equal to zh ignoring case; any other region
        // answers false.
        return PreferenceHelper.getInstance(appContext).getBoolean("is_show_m_station", false) && LanguageUtil.getRegionCode().equalsIgnoreCase("zh");
    }

    public static boolean isPadiii2018En() {
        return padiii2018En;
    }

    public static boolean isEnergyHome() {
        return energyHome;
    }

    public static boolean isShowResetIcon() {
        // Special builds always show the icon. Otherwise the raw is_show_reset_icon text is parsed
        // on each call: null or empty gives false and only true, in any case, gives true.
        if (AppUtils.isSpecialBuild(appContext)) {
            return true;
        }
        return StringUtils.isEmpty(showResetIcon) ? false : Boolean.parseBoolean(showResetIcon);
    }

    public static boolean isPadiiiEco() {
        return padiiiEco;
    }

    public static boolean isEsProject() {
        return esProject;
    }

    public static String getShowClearSoft() {
        return showClearSoft;
    }

    public static boolean isPadv() {
        return padv;
    }

    public static boolean isEuroMini() {
        return euroMini;
    }

    /**
     * The configuration properties read at start, kept for the product-variant switches below.
     * Each switch is true only when its key has the value true.
     */
    public static Properties remoteProperties;

    /**
     * Before loadRemoteProperties has stored the properties this answers false for every key;
     * afterwards each call reads the properties again, with nothing cached. Boolean.parseBoolean
     * ignores case, so TRUE gives true while yes, 1 or a missing key give false.
     */
    public static boolean variantSwitch(String key) {
        return remoteProperties != null && Boolean.parseBoolean(NetworkUtils.getProperty(remoteProperties, key));
    }

    /**
     * Lower-case alias of isMaxLite, returning the flag parsed at start rather than a live read.
     */
    public static boolean isMaxlite() {
        return isMaxLite();
    }

    /**
     * Lower-case alias of isEuroMini, returning the flag parsed at start.
     */
    public static boolean isEuromini() {
        return isEuroMini();
    }

    public static boolean hideTitleButtons() {
        return variantSwitch("hide_title_buttons");
    }

    public static boolean hideTitleMenu() {
        return variantSwitch("hide_title_menu");
    }

    public static boolean isBlueTitleEdition() {
        return variantSwitch("is_blue_title_edition");
    }

    public static boolean isBlueTitleVariant() {
        return variantSwitch("is_blue_title_variant");
    }

    public static boolean isChatHidden() {
        return variantSwitch("is_chat_hidden");
    }

    public static boolean isClampTextEdition() {
        return variantSwitch("is_clamp_text_edition");
    }

    public static boolean isCompactMode() {
        return variantSwitch("is_compact_mode");
    }

    public static boolean isCompactTextEdition() {
        return variantSwitch("is_compact_text_edition");
    }

    public static boolean isCustomThemeEdition() {
        return variantSwitch("is_custom_theme_edition");
    }

    public static boolean isCustomerImVariant() {
        return variantSwitch("is_customer_im_variant");
    }

    public static boolean isDarkTitleEdition() {
        return variantSwitch("is_dark_title_edition");
    }

    public static boolean isEducationVariant() {
        return variantSwitch("is_education_variant");
    }

    public static boolean isEnableReserveFlag() {
        return variantSwitch("is_enable_reserve_flag");
    }

    public static boolean isEsHeadVariant() {
        return variantSwitch("is_es_head_variant");
    }

    public static boolean isFactoryVariant() {
        return variantSwitch("is_factory_variant");
    }

    public static boolean isFiveButtonVariant() {
        return variantSwitch("is_five_button_variant");
    }

    public static boolean isFixedButtonWidth() {
        return variantSwitch("is_fixed_button_width");
    }

    public static boolean isFourButtonVariant() {
        return variantSwitch("is_four_button_variant");
    }

    public static boolean isFullWidthButtons() {
        return variantSwitch("is_full_width_buttons");
    }

    public static boolean isHeadImageVariant() {
        return variantSwitch("is_head_image_variant");
    }

    public static boolean isImHidden() {
        return variantSwitch("is_im_hidden");
    }

    public static boolean isLargeBadge() {
        return variantSwitch("is_large_badge");
    }

    public static boolean isLargeTitleVariant() {
        return variantSwitch("is_large_title_variant");
    }

    public static boolean isLimitedFontEdition() {
        return variantSwitch("is_limited_font_edition");
    }

    public static boolean isLowBottomBar() {
        return variantSwitch("is_low_bottom_bar");
    }

    /**
     * Reads the same key that componentMakerProject is parsed from, but live from the kept
     * properties instead of the value fixed at start.
     */
    public static boolean isMagnetiProject() {
        return variantSwitch("is_magneti_project");
    }

    /**
     * Reads the same key as the brandedEdition field, but from the kept properties on each call
     * instead of the value parsed at start.
     */
    public static boolean isMatco() {
        return variantSwitch("is_matco");
    }

    public static boolean isMiniDevice() {
        return variantSwitch("is_mini_device");
    }

    public static boolean isMoreMenuStyle() {
        return variantSwitch("is_more_menu_style");
    }

    public static boolean isMultitaskAllowed() {
        return variantSwitch("is_multitask_allowed");
    }

    public static boolean isNarrowTabEdition() {
        return variantSwitch("is_narrow_tab_edition");
    }

    /**
     * Alias of isRemoteDiagPartner, the flag parsed once at start, not a variantSwitch read.
     */
    public static boolean isNorleDor() {
        return isRemoteDiagPartner();
    }

    public static boolean isPadLayout() {
        return variantSwitch("is_pad_layout");
    }

    public static boolean isPressSelectorStyle() {
        return variantSwitch("is_press_selector_style");
    }

    public static boolean isRestrictedMode() {
        return variantSwitch("is_restricted_mode");
    }

    public static boolean isShowStatusBar() {
        return variantSwitch("is_show_status_bar");
    }

    public static boolean isSingleTitleVariant() {
        return variantSwitch("is_single_title_variant");
    }

    public static boolean isSmallFontEdition() {
        return variantSwitch("is_small_font_edition");
    }

    public static boolean isSwipeSupported() {
        return variantSwitch("is_swipe_supported");
    }

    public static boolean isUpgradeTitleStyle() {
        return variantSwitch("is_upgrade_title_style");
    }

    public static boolean isWhiteTextVariant() {
        return variantSwitch("is_white_text_variant");
    }

    public static boolean isWideButtons() {
        return variantSwitch("is_wide_buttons");
    }

    public static String getManagementActivityClassNameBranded() {
        return managementActivityClassNameBranded;
    }

    public static boolean isPadvEn() {
        return padvEn;
    }

    public static boolean isEuropro5() {
        return europro5;
    }

    public static boolean isShareEmailDefault() {
        // Special builds always default to sharing by email; otherwise share_email_launch_default
        // decides, and a missing key leaves it false.
        if (AppUtils.isSpecialBuild(appContext)) {
            return true;
        }
        return shareEmailDefault;
    }

    public static boolean isEuropadvProject() { return europadvProject; }

    public static boolean isPlatformPartnerProject() {
        return platformPartnerProject;
    }

    public static boolean isPadvImmo() {
        return padvImmo;
    }

    public static boolean isBrandedEdition() {
        return brandedEdition;
    }

    public static boolean isPadx() {
        return padx;
    }

    public static boolean isUseNewTheme() {
        return useNewTheme;
    }

    public static boolean isPadxPro() {
        return padxPro;
    }

    public static boolean isNeedHideOnLaunch() {
        return needHideOnLaunch;
    }

    public static boolean isPro3() {
        return pro3;
    }

    public static boolean isNeedHideIcon() {
        return needHideIcon;
    }

    public static boolean isAdas1() {
        return adas1;
    }

    public static boolean isPro3sVplus() {
        return pro3sVplus;
    }

    public static boolean isNeedMergeBst360Pdf() {
        return needMergeBst360Pdf;
    }

    public static boolean isPro3sRegionalEdition() {
        return pro3sRegionalEdition;
    }

    public static boolean isPro3s() {
        return pro3s;
    }

    public static boolean isNewAutoDiag() {
        return newAutoDiag;
    }

    // Counts started activities; the app is in the background once none is left
    public final void listenForBackground() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts onActivityStarted minus onActivityStopped calls. It is only correct if the
            // listener is registered before the first activity starts, which holds because
            // onCreate finishes before any activity is created.
            public int startedCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                // Any start clears the flag, even when it is already false; no state beyond the
                // count is kept.
                GDApplication.setInBackground(false);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Example: A starts (count 1), B starts over it (2), A stops (1), B stops (0) and
                // the app is marked as in the background. The pre-decrement means the test sees
                // the count after this stop.
                if (--startedCount == 0) {
                    GDApplication.setInBackground(true);
                }
            }
        });
    }

    // Pauses and resumes the remote service together with the main activity
    public final void listenForForeground() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {
                // Only MainActivity instances drive the remote service; any other activity is just
                // logged.
                if (activity instanceof MainActivity) {
                    RemoteServiceManager.getInstance().pause();
                }
                // Logs every paused activity under the application's tag, whether or not it
                // touched the remote service.
                Logger.info(GDApplication.getLogTag(GDApplication.this),
                        "listenForForeground onActivityResumed Activity=" + activity.getClass().getName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resuming MainActivity resumes the remote service, the counterpart of the pause
                // above.
                if (activity instanceof MainActivity) {
                    RemoteServiceManager.getInstance().resume();
                }
                Logger.info(GDApplication.getLogTag(GDApplication.this),
                        "listenForForeground onActivityResumed Activity=" + activity.getClass().getName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}
        });
    }

    @Override
    public void attachBaseContext(Context context) {
        // MultiDex.install runs after super because it needs the attached base context.
        // attachBaseContext runs before onCreate, so the secondary dex files are installed before
        // any startup code uses classes in them.
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    /**
     * Called at the end of every onCreate, so both saved search strings start empty in each new
     * process.
     */
    public final void clearSearchKeys() {
        PreferenceHelper.getInstance(appContext).putString("search_key_new_energy", "");
        PreferenceHelper.getInstance(appContext).putString("search_key_bms", "");
    }

    public final void bypassHiddenApiRestrictions() {
        // Called from onCreate only on API level 26 and above. Each reflective step has its own
        // try block, so on a system without these members the exception is printed and startup
        // carries on with the next step.
        try {
            // Looks up the String constructor of the framework class PackageParser.Package and
            // makes it accessible; the constructor object is not kept or used afterwards.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets the current ActivityThread through its static currentActivityThread method,
            // then sets that object's boolean mHiddenApiWarningShown field to true.
            Class aClass = Class.forName("android.app.ActivityThread");
            Method method = aClass.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            Object activityThread = method.invoke(null);
            Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getCurrentProcessName(Context context) {
        // Matches this process's pid against the running app processes. It returns an empty string
        // when none matches, which makes onCreate's main-process comparison fail and skips the
        // remote service.
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses()) {
            if (info.pid == myPid) {
                return info.processName;
            }
        }
        return "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is created first so that anything posted during the rest of startup goes to
        // the main Looper.
        initHandler();
        // Must come before initPackageInfo, which checks the country through the static
        // appContext, and before any of the static getters that read preferences through it.
        setAppContext(this);
        // follows the screens from the first one on, for the speech dialogs made on them
        DialogManager.getInstance();
        // Fills the account helper's package name, context, overseas flag and product code; see
        // initPackageInfo for the country rule.
        initPackageInfo(getApplicationContext());
        // The reflective hidden-API step runs only on API level 26 or higher.
        if (Build.VERSION.SDK_INT >= 26) {
            bypassHiddenApiRestrictions();
        }
        // The push SDK's debug mode is switched on for every build here, independent of the debug
        // key read later from the configuration.
        XGPushConfig.enableDebug(this, true);
        // Sets the resources' locale from LanguageUtil before the configuration and skin are
        // loaded.
        initLocale();
        // Gives StorageInit the app's private files directory path before the configuration is
        // read.
        initFileCache();
        com.orhanobut.logger.Logger.addLogAdapter(new AndroidLogAdapter());
        // The Hawk key-value store is built with default settings before loadRemoteProperties and
        // the later setup steps run.
        Hawk.init(this).build();
        // Fills remoteProperties, the static flags and many preference keys. Every later step that
        // reads debugMode, maximus4, throttle, maxProHd, packagePath or the preferences written
        // there depends on this running first.
        loadRemoteProperties();
        AppSetup.setup();
        TaskHelper.setEnabled(true);
        // An empty skin_file_name means no skin has been chosen yet; the default skin file in the
        // app directory is then tried instead.
        String skinPath = PreferenceHelper.getInstance(getApplicationContext()).getString("skin_file_name");
        boolean useDefaultSkin;
        if (TextUtils.isEmpty(skinPath)) {
            skinPath = PathUtils.getAppDir() + "com.example.x431pro.skin.apk";
            useDefaultSkin = true;
        } else {
            useDefaultSkin = false;
        }
        // When the file is missing nothing is loaded and nothing stored, so the default path is
        // tried again on the next start. When the default file exists its path is saved, and later
        // starts use the stored name.
        if (new File(skinPath).exists()) {
            if (useDefaultSkin) {
                PreferenceHelper.getInstance(getApplicationContext()).putString("skin_file_name", skinPath);
            }
            SkinManager.getInstance().init(this, false);
            SkinManager.getInstance().loadSkin(skinPath, null);
        }
        // 30 download threads at priority 10 (Thread.MAX_PRIORITY), tasks served first in, first
        // out; the downloader gets a 1000 ms connect timeout and a 30000 ms read timeout.
        ImageLoaderConfiguration imageConfig = new ImageLoaderConfiguration.Builder(appContext).threadPoolSize(30).threadPriority(10).tasksProcessingOrder(QueueProcessingType.FIFO)
                .imageDownloader(new BaseImageDownloader(appContext, 1000, 30000)).build();
        ImageLoader.getInstance().init(imageConfig);
        StartupInitializer.init(getApplicationContext());
        // Clears savedUpgradeSerialNo on every start, so a value saved in an earlier run is never
        // carried into this one.
        PreferenceHelper.getInstance(getApplicationContext()).remove("savedUpgradeSerialNo");
        // Errors from the storage setup are logged and swallowed, so startup continues even when a
        // store cannot be opened.
        initStorageHelpers();
        // The remote service only runs in the main process
        if (AppUtils.isRemoteServiceEnabled(this) && AppUtils.getMainProcessName(this).equals(getCurrentProcessName(this))) {
            // remoteServiceInitialized keeps the service and client from being started twice in
            // the same process.
            if (!remoteServiceInitialized) {
                RemoteServiceManager.getInstance().init(this);
                RemoteClient.getInstance().start();
                remoteServiceInitialized = true;
            }
            // The foreground listener is registered only in the main process with the remote
            // service enabled, since its only job is pausing and resuming that service.
            listenForForeground();
        }
        // Loads the tyToZy.xls asset into the static AssetTable.data for later lookups by other
        // code.
        AssetTable.data = DeviceUtils2.readAssetData(getApplicationContext(), "tyToZy.xls");
        // Registered in every process and still before any activity starts, since onCreate
        // completes first; the started-activity count therefore begins at zero.
        listenForBackground();
        // Initializes the map SDK with the application before any screen can use it.
        SDKInitializer.initialize(this);
        // The helper's service is started only when ServiceHelper reports it enabled, with true as
        // the second argument.
        if (ServiceHelper.isEnabled()) {
            ServiceHelper.start(this, true);
        }
        FunctionManager.getInstance().init(this);
        // Custom fonts are set up only when AppUtils enables them. The default font path comes
        // from the font_default string resource, and the fontPath attribute lets single views name
        // their own font.
        if (AppUtils.isCustomFontEnabled(appContext)) {
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath(appContext.getResources().getString(com.renvenix.x431.diag.R.string.font_default))
                    .setFontAttrId(com.renvenix.x431.diag.R.attr.fontPath).build());
        }
        // Errors RxJava cannot deliver to a subscriber are printed here instead of reaching the
        // thread's uncaught-exception handler, which by default would end the process.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(throwable -> throwable.printStackTrace());
        // Uses flags filled by loadRemoteProperties, which is why this comes after it;
        // AppUtils.isMaxSeriesApp adds a check that does not depend on those flags.
        if (isMaximus4() || isThrottle() || AppUtils.isMaxSeriesApp(appContext) || maxProHd) {
            MaxDeviceHelper.init(appContext);
        }
        // When the configuration or DebugManager reports debug, WebView contents can be inspected
        // remotely for the rest of the process.
        if (isDebugMode() || DebugManager.getInstance().isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Runs last, after every other setup step, so both search keys are empty when the first
        // activity opens.
        clearSearchKeys();
    }

    public final void initFileCache() {
        // StorageInit receives the path of the app's private files directory; onCreate calls this
        // before the configuration is loaded.
        StorageInit.init(getFilesDir().getPath());
    }

    // Reads the configuration properties and stores the feature switches
    public final void loadRemoteProperties() {
        // The loaded Properties object is kept in remoteProperties right away, so the
        // variantSwitch getters can read it for the rest of the process.
        Properties properties = NetworkUtils.loadProperties(getApplicationContext());
        remoteProperties = properties;
        // 是否打开调试模式
        String temp = NetworkUtils.getProperty(properties, "debug");
        boolean isDebug = DebugManager.getInstance().isDebug();
        // When the debug key is missing, neither debugMode nor the logger setting changes. When
        // present, logging is on if either the key or DebugManager says debug. Example:
        // debug=false with DebugManager in debug still enables logging while debugMode stays
        // false.
        if (!TextUtils.isEmpty(temp)) {
            Logger.setEnabled((debugMode = Boolean.parseBoolean(temp)) || isDebug);
        }

        temp = NetworkUtils.getProperty(properties, "package_path");
        // A non-empty package_path is set on both PathUtils and PackageConfig so the two stay in
        // step; the hdPro branch near the end can override both.
        if (!TextUtils.isEmpty(temp)) {
            PathUtils.packagePath = temp;
            PackageConfig.setPath(temp);
        }

        temp = NetworkUtils.getProperty(properties, "is_new_auto_diag");
        // Example: an explicit false always gives false. A missing key or true turns the flag on
        // only on a China-default build, and elsewhere leaves it at its default false.
        if (!TextUtils.isEmpty(temp) && !Boolean.parseBoolean(temp)) {
            newAutoDiag = false;
        } else if (AppUtils.isChinaDefault()) {
            newAutoDiag = true;
        }

        temp = NetworkUtils.getProperty(properties, "is_support_smart_link");
        // Stored as a string, and the literal false is written when the key is missing, so an
        // earlier value never survives a configuration without it.
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("is_support_smart_link", temp);
        } else {
            PreferenceHelper.getInstance(getApplicationContext()).putString("is_support_smart_link", "false");
        }

        temp = NetworkUtils.getProperty(properties, "is_support_haynes_mall");
        // Same pattern as the smart-link key: always written, with false as text when the key is
        // absent.
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("is_support_haynes_mall", temp);
        } else {
            PreferenceHelper.getInstance(getApplicationContext()).putString("is_support_haynes_mall", "false");
        }

        temp = NetworkUtils.getProperty(properties, "serialNo_Prefix");
        // Plain string keys like this one are stored only when non-empty, so a missing key leaves
        // whatever an earlier start stored under it.
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("serialNo_Prefix", temp);
        }

        temp = NetworkUtils.getProperty(properties, "serialNo_debug_Prefix");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("serialNo_debug_Prefix", temp);
        }

        temp = NetworkUtils.getProperty(properties, "productType");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("productType", temp);
        }

        temp = NetworkUtils.getProperty(properties, "pdt_type");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("pdt_type", temp);
        }

        temp = NetworkUtils.getProperty(properties, "productTypeCode");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("productTypeCode", temp);
        }

        temp = NetworkUtils.getProperty(properties, "seria_no_product_type");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("seria_no_product_type", temp);
        }

        temp = NetworkUtils.getProperty(properties, "isRelease");
        // Boolean keys follow the same rule: parsed and stored only when present. Any text other
        // than true, in any case, is stored as false.
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("isRelease", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_allow_grap_no_unit");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_allow_grap_no_unit", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_combined_grap_no_select");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_combined_grap_no_select", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "venderCode");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("venderCode", temp);
        }

        temp = NetworkUtils.getProperty(properties, "diagnose_log_switch");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("diagnose_log_switch", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_golo");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_golo", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_usa_project");
        if (!TextUtils.isEmpty(temp)) {
            // Logs the raw and parsed value at debug level before storing it; only the stored
            // boolean is used afterwards.
            Logger.debug(logTag, "isUSA Switch: " + temp + " Boolean.parseBoolean(isUSA)=" + Boolean.parseBoolean(temp));
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_usa_project", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_hd_lite_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_hd_lite_project", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_hd_pro_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_hd_pro_project", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_new_maintenance_information");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_new_maintenance_information", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_x431mr_honor_aidtools");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_x431mr_honor_aidtools", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_x431mr_honor_aidtools_smartlink");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_x431mr_honor_aidtools_smartlink", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_tianzhong_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_tianzhong_project", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_x431mr_honor");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_x431mr_honor", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "appHomeType");
        if (!TextUtils.isEmpty(temp)) {
            // Integer.parseInt needs a whole number here; any other text throws
            // NumberFormatException, and this method does not catch it.
            PreferenceHelper.getInstance(getApplicationContext()).putInt("appHomeType", Integer.parseInt(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_report_merge");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_report_merge", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_support_adas");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_support_adas", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_support_tech_data");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_support_tech_data", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_vin_qr");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_vin_qr", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_x431mr_honor_smartlink");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_x431mr_honor_smartlink", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_launch_usa_project");
        if (!TextUtils.isEmpty(temp)) {
            Logger.debug(logTag, "isLAUNCH_USA_PROJECT Switch: " + temp + " Boolean.parseBoolean(isLAUNCH_USA_PROJECT)=" + Boolean.parseBoolean(temp));
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_launch_usa_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_eur_project");
        if (!TextUtils.isEmpty(temp)) {
            Logger.debug(logTag, "isEUR Switch: " + temp + " Boolean.parseBoolean(isEUR)=" + Boolean.parseBoolean(temp));
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_eur_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_sort");
        if (!TextUtils.isEmpty(temp)) {
            // Under a CN language code, ignoring case, sorting is stored as off whatever the key
            // says; other languages store the key's value.
            if (LanguageUtil.languageCode().equalsIgnoreCase("CN")) {
                PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_sort", false);
            } else {
                PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_sort", Boolean.parseBoolean(temp));
            }
        }

        temp = NetworkUtils.getProperty(properties, "is_upload_report");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_upload_report", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_swing_logo");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_swing_logo", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_guide");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_guide", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "guide_pages");
        if (!TextUtils.isEmpty(temp)) {
            // StringUtils.toInt converts the page count before it is stored as an int.
            int indexPages = StringUtils.toInt(temp);
            PreferenceHelper.getInstance(getApplicationContext()).putInt("guide_pages", indexPages);
        }

        temp = NetworkUtils.getProperty(properties, "is_themes_colorful");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_themes_colorful", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_screen_switch");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_screen_switch", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "default_screen_orientation");
        // Only portrait, in any case, gives portrait; any other value and a missing key give
        // landscape. The MR adaptation step further down can still force landscape over this.
        if (!TextUtils.isEmpty(temp) && temp.equalsIgnoreCase("portrait")) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("default_screen_orientation", "portrait");
        } else {
            PreferenceHelper.getInstance(getApplicationContext()).putString("default_screen_orientation", "landscape");
        }

        temp = NetworkUtils.getProperty(properties, "need_update_gologuide");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("need_update_gologuide", Boolean.parseBoolean(temp));
        }

        // The key name comes from AppConfig.operateHomeKey and is used both for reading and for
        // storing.
        temp = NetworkUtils.getProperty(properties, AppConfig.operateHomeKey);
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean(AppConfig.operateHomeKey, Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "link_mode_serialport_switch");
        if (!TextUtils.isEmpty(temp)) {
            Log.e(logTag, "serialport switch=: " + temp);
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("link_mode_serialport_switch", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "wifi_support_serialno_prefix");
        if (!TextUtils.isEmpty(temp)) {
            Log.e(logTag, "wifi support serialno prefix=: " + temp);
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("wifi_support_serialno_prefix", Boolean.parseBoolean(temp));
        }

        // The raw text is kept in the static field, and its boolean form is stored in the
        // preferences when present.
        resetSwitch = NetworkUtils.getProperty(properties, "is_reset_switch");
        if (!TextUtils.isEmpty(resetSwitch)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_reset_switch", Boolean.parseBoolean(resetSwitch));
        }
        heavyduty = NetworkUtils.getProperty(properties, "is_heavyduty");
        if (!TextUtils.isEmpty(heavyduty)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_heavyduty", Boolean.parseBoolean(heavyduty));
        }
        temp = NetworkUtils.getProperty(properties, "heavyduty_serialNo_Prefix");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("heavyduty_serialNo_Prefix", temp);
        }
        temp = NetworkUtils.getProperty(properties, "heavyduty_seria_no_product_type");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("heavyduty_seria_no_product_type", temp);
        }

        temp = NetworkUtils.getProperty(properties, "clear_history_versions_switch");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("clear_history_versions_switch", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_provides_search");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_provides_search", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_provides_translation");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_provides_translation", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "enable_breakpointresume");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_breakpointresume", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "enable_upload_downloadlog");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_upload_downloadlog", Boolean.parseBoolean(temp));
        }

        // A value already set by the server is not overwritten
        temp = NetworkUtils.getProperty(properties, "online_dtc_no_login");
        // Example: with the server value stored as 1 the configured value is ignored; with any
        // other or no server value a present key is stored.
        if (!TextUtils.isEmpty(temp) && !"1".equals(PreferenceHelper.getInstance(getApplicationContext()).getString("online_dtc_no_login_sever_value"))) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("online_dtc_no_login", Boolean.parseBoolean(temp));
        }

        enableHistoryDiagnose = NetworkUtils.getProperty(properties, "enable_history_diagnose");
        if (!TextUtils.isEmpty(enableHistoryDiagnose)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_history_diagnose", Boolean.parseBoolean(enableHistoryDiagnose));
        }
        showBuyRenewal = NetworkUtils.getProperty(properties, "is_show_buy_renewal");
        if (!TextUtils.isEmpty(showBuyRenewal)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_show_buy_renewal", Boolean.parseBoolean(showBuyRenewal));
        }

        showMStation = NetworkUtils.getProperty(properties, "is_show_m_station");
        if (!TextUtils.isEmpty(showMStation)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_show_m_station", Boolean.parseBoolean(showMStation));
        }
        austriaEobd = NetworkUtils.getProperty(properties, "is_austria_eobd");
        if (!TextUtils.isEmpty(austriaEobd)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_austria_eobd", Boolean.parseBoolean(austriaEobd));

        }
        // Kept only as text for isShowResetIcon; nothing is written to the preferences for this
        // key.
        showResetIcon = NetworkUtils.getProperty(properties, "is_show_reset_icon");

        enableVinScan = NetworkUtils.getProperty(properties, "enable_vinscan");
        if (!TextUtils.isEmpty(enableVinScan)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_vinscan", Boolean.parseBoolean(enableVinScan));
        }

        // Read through getAssetProperty rather than from the loaded properties; a missing value
        // parses as false.
        supportAutoUpgrade = Boolean.parseBoolean(NetworkUtils.getAssetProperty(getApplicationContext(), "is_support_autoupgrade"));
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "enable_renewals");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_renewals", Boolean.parseBoolean(temp));
        }
        // Raw text kept in the field and, when non-empty, its boolean form stored; the auto-update
        // key below follows the same pattern.
        carIconDisplay = NetworkUtils.getProperty(properties, "caricon_display");
        if (!TextUtils.isEmpty(carIconDisplay)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("caricon_display", Boolean.parseBoolean(carIconDisplay));
        }
        enableCarIconAutoUpdate = NetworkUtils.getProperty(properties, "enable_caricon_auto_update");
        if (!TextUtils.isEmpty(enableCarIconAutoUpdate)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_caricon_auto_update", Boolean.parseBoolean(enableCarIconAutoUpdate));
        }

        // Kept as raw text, returned unchanged by getEnableShare; no preference is written for it.
        enableShare = NetworkUtils.getProperty(properties, "enable_share");
        // From here most fields are parsed directly from the properties on every start, so a
        // missing key always resets the field to false, unlike the preference keys that keep an
        // earlier value.
        platformPartnerProject = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_guazi_project"));
        prosV4Project = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_pros_v4_project"));
        esProject = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_es_project"));
        brandedEdition = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_matco"));
        moto = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_moto"));
        oto = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_oto"));
        remoteDiagPartner = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_norleDor"));
        remoteDiagPartnerUk = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_norleDor_UK"));
        homeOtherCustomize = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "home_other_customize"));
        energyHome = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_energy_home"));
        showClearSoft = NetworkUtils.getProperty(properties, "is_show_clear_soft");
        maxFlex = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_maxflex"));
        maxLite = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_maxlite"));
        maximus4 = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_maximus4"));
        maximus5 = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_maximus5"));
        brandedEdition2023Ui = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "isMatco2023UI"));
        maxProHd = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_maxprohd"));
        brandedUpgradeTestEnvironment = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_matco_upgrade_test_environment"));
        // Picks the token and app id by product: maxFlex first, then maxLite, then maximus4, else
        // the defaults. In the test environment the chosen BreakpointUrls field is replaced by its
        // alternative before being stored, and that static field keeps the alternative for the
        // rest of the process; the maximus4 branch has no test alternative.
        if (maxFlex) {
            if (brandedUpgradeTestEnvironment) {
                BreakpointUrls.brandedToken = BreakpointUrls.brandedTokenDefault;
            }
            PreferenceHelper.getInstance(getApplicationContext()).putString("LALSTOKEN", BreakpointUrls.brandedToken);
            PreferenceHelper.getInstance(getApplicationContext()).putString("MATCO_APPID", BreakpointUrls.brandedAppId);
        } else if (maxLite) {
            if (brandedUpgradeTestEnvironment) {
                BreakpointUrls.brandedUpgradeToken = BreakpointUrls.brandedUpgradeTokenDefault;
            }
            PreferenceHelper.getInstance(getApplicationContext()).putString("LALSTOKEN", BreakpointUrls.brandedUpgradeToken);
            PreferenceHelper.getInstance(getApplicationContext()).putString("MATCO_APPID", BreakpointUrls.brandedUpgradeAppId);
        } else if (maximus4) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("LALSTOKEN", BreakpointUrls.maximusToken);
            PreferenceHelper.getInstance(getApplicationContext()).putString("MATCO_APPID", BreakpointUrls.maximusAppId);
        } else {
            if (brandedUpgradeTestEnvironment) {
                BreakpointUrls.defaultToken = BreakpointUrls.defaultTokenAlt;
            }
            PreferenceHelper.getInstance(getApplicationContext()).putString("LALSTOKEN", BreakpointUrls.defaultToken);
            PreferenceHelper.getInstance(getApplicationContext()).putString("MATCO_APPID", BreakpointUrls.defaultAppId);
        }

        focusAdapt = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_focus_adapt"));
        euroPro = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_euro_pro"));
        hdEuroPro = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_hd_europro_project"));
        pro3s = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_pro3s"));
        pro3sj = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_pro3sj"));
        pro3 = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_pro3"));
        padiii2018 = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_padiii_2018"));
        padiiiEco = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_padiii_eco"));
        padiii2018En = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_padiii_2018EN"));
        oemVehicleProject = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_zna"));
        padiii = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_padiii"));
        adas1 = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_adas1"));
        padiii2017 = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_padiii2017"));
        padv = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_PADV"));
        padvEn = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_padv_en"));
        europadvProject = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_europadv_project"));
        padx = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_PADX"));
        padxPro = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_PADX_PRO"));
        smartLinkC = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_SmartLink_C"));
        padxStationEn = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_PADX_STATION_EN"));
        enableAdas = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "enable_adas"));
        offlineRestriction = Boolean.parseBoolean(NetworkUtils.getProperty(properties,
                "enable_offline_restriction"));
        dealerAppEdition = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_ourauto"));
        imNewUi = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "enable_im_new_ui"));
        newUsReport = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_new_us_report"));
        launcherProject = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_launcher_project"));
        needHideIcon = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_need_hide_icon"));
        needHideOnLaunch = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_need_hide_bylaunch"));
        adasTpmsHideOnLaunch = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_adas_tpms_hide_launch"));
        throttle = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_throttle"));
        padiiiUsa = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_padiii_usa"));
        feedbackServerSystemsList = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_feedback_server_systems_list"));
        tabletWhiteList = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_lenovo_WiteList"));
        pros2 = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_pros2"));
        openInnerTools = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "open_inner_tools"));
        padiiiOemEdition = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_padiii_chery"));
        padiiiOemGroupEdition = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_padiii_dfm"));
        padiiiOemPremiumEdition = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_padiii_exeed"));
        pro3sCarMakerEdition = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_pro3s_gleagle"));
        usaProject = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_usa_project"));
        hdPro = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_hd_pro_project"));
        hdLite = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_hd_lite_project"));
        newMaintenanceInformation = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_new_maintenance_information"));
        x431mrAidtools = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_x431mr_honor_aidtools"));
        x431mrAidtoolsSmartlink = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_x431mr_honor_aidtools_smartlink"));
        regionalPartnerProject = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_tianzhong_project"));
        pro3sRegionalEdition = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_pro3s_auscan"));
        x431mrEdition = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_x431mr_honor"));
        x431mrSmartlink = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_x431mr_honor_smartlink"));
        reportMerge = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_report_merge"));
        appHomeType = NetworkUtils.getProperty(properties, "appHomeType");
        vinQr = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_vin_qr"));
        vendorUsaProject = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_launch_usa_project"));
        pros2OemEdition = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_pros2_chinahitech"));
        prosV = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_pros_v"));
        showReportInHomePage = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "isShowReportInHomePage"));
        notShowExpiredInUpgrade = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_not_show_expired_in_upgrade"));
        supportSignature = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_support_signature"));
        pro3sVplus = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_pro3s_vplus"));
        europro5 = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_europro5"));
        httM = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_httM"));
        powerPartnerProject = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_YuHao_Power"));
        httPartnerEdition = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_htt_lianchi"));
        enableAutoUpdate = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_enable_auto_update"));
        obdPinCheck = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "enable_obd_pin_check"));
        openBatteryDynamicAnalysis = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_open_battery_dynamic_analysis"));
        needMergeBst360Pdf = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_need_mergin_bst360_pdf"));
        selectAutoSearchOrHdAutoSearch = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_Select_AutoSearch_or_HD_AUTOSEARCH"));
        supportDirectEnter = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_support_directenter"));
        // && binds tighter than ||, so this is brandedEdition and either theme_type equal to 15
        // with throttle set, or throttle off. Example: branded with throttle on and theme_type at
        // its default 4 gives false; branded with throttle off gives true.
        useNewTheme = brandedEdition && (isThrottle() && PreferenceHelper.getInstance(getApplicationContext()).getInt("theme_type", 4) == 15 || !isThrottle());
        // Theme colors are applied from the stored theme_type, 4 when none is stored, whatever
        // useNewTheme came out as.
        ThemeColors.apply(getApplicationContext(), PreferenceHelper.getInstance(getApplicationContext()).getInt("theme_type", 4));
        // padxPro turns the new theme on even for unbranded builds; the next step still turns it
        // off whenever the 2023 UI flag is set.
        useNewTheme = useNewTheme || padxPro;
        useNewTheme = useNewTheme && !isBrandedEdition2023Ui();
        // An empty value is replaced by false before parsing, and a null value also parses as
        // false, so only a present true enables multitasking.
        enableMultitasking = Boolean.parseBoolean(!"".equals(NetworkUtils.getProperty(properties, "is_enable_multitasking")) ? NetworkUtils.getProperty(properties, "is_enable_multitasking") : "false");
        x431CarrierEdition = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_x431_Unicom"));
        educApp = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_educ_app"));
        showAwardUpload = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_show_award_upload"));
        scanPlusXApp = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_scanplusx_app"));
        // The OEM vehicle flag is mirrored into the preferences under the key it was read from,
        // every start, false included.
        PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_zna", oemVehicleProject);
        proMini = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_promini_project"));
        guardTheftProject = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_guard_theft_project"));
        driveTechProject = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_haomo_project"));
        padvImmo = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_padv_immo"));
        eliteImmo = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_elite_immo"));
        // Only a true value is written, so a stored true stays when the key later becomes false or
        // missing.
        if (driveTechProject) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_haomo_project", driveTechProject);
        }
        newEnergyProject = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_new_energy_project"));
        eurodiagV3 = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_eurodiagv3"));
        pro3sV2 = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_pro3s_v2"));
        supportMergeReport = Boolean.parseBoolean(NetworkUtils.getProperty(properties,
                "is_support_merge_report"));
        componentMakerProject = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_magneti_project"));
        temp = NetworkUtils.getProperty(properties,"enable_history_diagnose");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_history_diagnose", Boolean.parseBoolean(temp));
        }
        showHistoryDiagnose = NetworkUtils.getProperty(properties, "is_show_history_diagnose");
        if (!TextUtils.isEmpty(showHistoryDiagnose)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_show_history_diagnose", Boolean.parseBoolean(showHistoryDiagnose));
        }

        temp = NetworkUtils.getProperty(properties, "is_enable_send_report_to_icarzoo");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_enable_send_report_to_icarzoo", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_ecology");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_ecology", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_ecology_F6");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_ecology_F6", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_support_ait_report");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_support_ait_report", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_support_binding_flash_devices");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_support_binding_flash_devices", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_has_ECUAID_config");
        // Defaults to true: only a present value other than true stores false, and a missing key
        // stores true.
        if (!TextUtils.isEmpty(temp) && !Boolean.parseBoolean(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_has_ECUAID_config", false);
        } else {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_has_ECUAID_config", true);
        }
        temp = NetworkUtils.getProperty(properties, "is_FCA_Mall");
        // This boolean key is written every start, false when missing, so no earlier value
        // survives.
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_FCA_Mall", Boolean.parseBoolean(temp));
        } else {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_FCA_Mall", false);
        }
        temp = NetworkUtils.getProperty(properties, "is_health_diagnose_config");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_health_diagnose_config", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_open_code_assist");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_open_code_assist", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_open_data_collect_model");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_open_data_collect_model", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "FCA_UUIDS_KEY");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("FCA_UUIDS_KEY", temp);
        }
        temp = NetworkUtils.getProperty(properties, "FCA_region");
        if (!TextUtils.isEmpty(temp)) {
            // Integer.valueOf needs a whole number; other text throws NumberFormatException, not
            // caught here.
            PreferenceHelper.getInstance(getApplicationContext()).putInt("FCA_region", Integer.valueOf(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_enable_license_plate_auto_detect");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_enable_license_plate_auto_detect", Boolean.parseBoolean(temp));
        }
        // With the new auto diagnosis on, plate auto-detection is stored as off, overriding the
        // key read just above.
        if (newAutoDiag) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_enable_license_plate_auto_detect", false);
        }
        temp = NetworkUtils.getProperty(properties, "clean_app_data_switch");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("clean_app_data_switch", Boolean.parseBoolean(temp));
        }

        enableFavorites = NetworkUtils.getProperty(properties, "is_enable_favorites");
        if (!TextUtils.isEmpty(enableFavorites)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_enable_favorites", Boolean.parseBoolean(enableFavorites));
        }
        temp = NetworkUtils.getProperty(properties, "car_and_heavyduty_prefix");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("car_and_heavyduty_prefix", temp);
        }
        temp = NetworkUtils.getProperty(properties, "car_and_heavyduty_product_type");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("car_and_heavyduty_product_type", temp);
        }
        temp = NetworkUtils.getProperty(properties, "is_hire_purchase_app");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_hire_purchase_app", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "new_car_prefix");
        // removeSpecialTag is called with the raw value before the empty check, so it also
        // receives a missing or empty value.
        HirePurchaseHelper.removeSpecialTag(appContext, temp);
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("new_car_prefix", temp);
        }
        // temp keeps this product type through the next several steps, which do not reassign it,
        // until removeProTag and the store below use it.
        temp = NetworkUtils.getProperty(properties, "new_car_product_type");
        mrAdaptation = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_MR_Adaptation"));
        openMotorLibrary = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_open_motor_library"));
        openHwWebRemoteTech = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_open_hw_web_remote_tech_function"));
        // DiagBundleManager's remote edition flag mirrors this setting, so both are decided by the
        // same key.
        DiagBundleManager.remoteEdition = openHwWebRemoteTech;
        openHdEcuMyDataModel = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_open_hd_ecu_my_data_model"));
        openRemoteMerge = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_open_remote_merge"));
        // MR adaptation builds force landscape unless DeviceLoginManager reports one of the two
        // excluded device kinds; this overrides the orientation stored earlier in this method.
        if (isMrAdaptation() && !DeviceLoginManager.isKob2Device() && !DeviceLoginManager.isBzdDevice()) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("default_screen_orientation", "landscape");
        }
        HirePurchaseHelper.removeProTag(appContext, temp);
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("new_car_product_type", temp);
        }
        temp = NetworkUtils.getProperty(properties, "tpms_gun_prefix");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("tpms_gun_prefix", temp);
        }
        temp = NetworkUtils.getProperty(properties, "tpms_gun_product_type");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("tpms_gun_product_type", temp);
        }

        temp = NetworkUtils.getProperty(properties, "upgrade_center_version");
        if (!TextUtils.isEmpty(temp)) {
            Logger.debug(logTag, "upgradeVersion=: " + temp);
            PreferenceHelper.getInstance(getApplicationContext()).putString("upgrade_center_version", temp);
        }
        temp = NetworkUtils.getProperty(properties, "enable_online_programming");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_online_programming", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "enable_Toolbox");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_Toolbox", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "enable_online_service");
        if (!TextUtils.isEmpty(temp)) {
            Log.e(logTag, "enable_online_service= " + temp);
            // Stored as on only when the key is true and LanguageHelper supports the current
            // language; otherwise false is stored.
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_online_service", Boolean.parseBoolean(temp) && LanguageHelper.isSupported());
        }

        temp = NetworkUtils.getProperty(properties, "enable_home_page_online_service");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_home_page_online_service", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "enable_delete_png");
        if (!TextUtils.isEmpty(temp)) {
            Log.e(logTag, "enable_online_service= " + temp);
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_delete_png", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "enable_paypal_pincard");
        if (!TextUtils.isEmpty(temp)) {
            Log.e(logTag, "enable_paypal_pincard= " + temp);
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_paypal_pincard", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_torque_car_icon_style");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_torque_car_icon_style", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_small_ecology_style");

        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_small_ecology_style", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "can_search_car");

        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("can_search_car", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "support_setting_default_printer");
        if (!TextUtils.isEmpty(temp)) {
            // Only the exact lowercase text true enables it, unlike the Boolean.parseBoolean keys.
            // When disabled, the system-printer flag is cleared as well.
            boolean isSupportSettingDefaultPrinter = "true".equals(temp);
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("support_setting_default_printer", isSupportSettingDefaultPrinter);
            if (!isSupportSettingDefaultPrinter) {
                PreferenceHelper.getInstance(getApplicationContext()).putBoolean("default_printer_is_system", false);
            }
        }
        // The system-printer flag is then written unconditionally with
        // PrintUtil.readSystemPrinterFlag's result, which receives whether
        // default_printer_is_system is exactly true.
        boolean isSystemPrinter = "true".equals(NetworkUtils.getProperty(properties, "default_printer_is_system"));
        boolean result = PrintUtil.readSystemPrinterFlag(this, isSystemPrinter);
        PreferenceHelper.getInstance(getApplicationContext()).putBoolean("default_printer_is_system", result);
        temp = NetworkUtils.getProperty(properties, "support_compare_system_code");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("support_compare_system_code", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "support_site_collection");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("support_site_collection", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_enable_speech");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_enable_speech", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "support_system_contents_table");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("support_system_contents_table", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_enable_sample_ds");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_enable_sample_ds", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_enable_valid_data");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_enable_valid_data", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_enable_upload_data_samples_no_sn");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_enable_upload_data_samples_no_sn", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "diag_class_name");
        // Class names are copied as given, with no check that the named classes exist.
        diagClassName = temp;
        temp = NetworkUtils.getProperty(properties, "httmpersonal_class_name");
        httmPersonalClassName = temp;
        temp = NetworkUtils.getProperty(properties, "diag_activity_class_name_matco");
        diagActivityClassNameBranded = temp;
        temp = NetworkUtils.getProperty(properties, "management_activity_class_name_matco");
        managementActivityClassNameBranded = temp;
        temp = NetworkUtils.getProperty(properties, "application_activity_class_name_matco");
        applicationActivityClassNameBranded = temp;

        temp = NetworkUtils.getProperty(properties, "setting_activity_class_name");
        settingActivityClassName = temp;
        temp = NetworkUtils.getProperty(properties, "upgrade_class_name");
        upgradeClassName = temp;
        temp = NetworkUtils.getProperty(properties, "is_division_upgrade_show");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_division_upgrade_show", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "enable_vehicle_voltage");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_vehicle_voltage", Boolean.parseBoolean(temp));
        }
        // Defaults to true: a missing key stores true, and only a present value other than true
        // stores false.
        temp = NetworkUtils.getProperty(properties, "isShowVoltageInMine");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("isShowVoltageInMine", Boolean.parseBoolean(temp));
        } else {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("isShowVoltageInMine", true);
        }
        temp = NetworkUtils.getProperty(properties, "is_newqcar");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_newqcar", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_topdon_server");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_topdon_server", Boolean.parseBoolean(temp));
        }

        // Parsed every start; a missing key gives false.
        smallEcologyVariant = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_small_ecology_jaccarzy"));
        temp = NetworkUtils.getProperty(properties, "stdcfg_version");
        if (!TextUtils.isEmpty(temp)) {
            Logger.debug(logTag, "stdcfg_version: " + temp);
            PreferenceHelper.getInstance(getApplicationContext()).putString("stdcfg_version", temp);
        }
        temp = NetworkUtils.getProperty(properties, "argee_modify_stdcfg");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("argee_modify_stdcfg", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "enable_cars_Wallet");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_cars_Wallet", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_baicyx_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_baicyx_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_dfpv_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_dfpv_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_dcev_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_dcev_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "smartbox30_support_serialno_prefix");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("smartbox30_support_serialno_prefix", temp);
        }
        temp = NetworkUtils.getProperty(properties, "is_Pro6_Style");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_Pro6_Style", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "web_theme_color");
        if (!TextUtils.isEmpty(temp)) {
            // web_theme_color must be a whole number for Integer.parseInt; other text throws
            // NumberFormatException.
            PreferenceHelper.getInstance(getApplicationContext()).putInt("web_theme_color", Integer.parseInt(temp));
        }
        temp = NetworkUtils.getProperty(properties, "enable_diagnostic_community");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_diagnostic_community", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_new_webim");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("is_new_webim", temp);
        }
        temp = NetworkUtils.getProperty(properties, "is_remind");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_remind", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_ev_sever_style");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("is_ev_sever_style", temp);
        }
        temp = NetworkUtils.getProperty(properties, "is_hd_reset_sever_style");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("is_hd_reset_sever_style", temp);
        }

        temp = NetworkUtils.getProperty(properties, "is_enable_Report_save_with_xml");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_enable_Report_save_with_xml", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_enable_export_DS_record_to_csv");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_enable_export_DS_record_to_csv", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_EV_server");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_EV_server", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_support_dual_wifi");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_support_dual_wifi", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_support_dual_wifi_with_display_link_setting");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_support_dual_wifi_with_display_link_setting", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "repairt_guide");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("repairt_guide", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_PADV_Style");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_PADV_Style", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_padiii_ecology");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_padiii_ecology", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_hanteng_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_hanteng_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_support_tbox");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_support_tbox", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_red_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_red_project", Boolean.parseBoolean(temp));
        }
        // This key and the next are written every start, false when missing, so no earlier value
        // is kept.
        temp = NetworkUtils.getProperty(properties, "is_red_new");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_red_new", Boolean.parseBoolean(temp));
        } else {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_red_new", false);
        }
        temp = NetworkUtils.getProperty(properties, "is_audatex_new");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_audatex_new", Boolean.parseBoolean(temp));
        } else {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_audatex_new", false);
        }

        temp = NetworkUtils.getProperty(properties, "is_padiiien_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_padiiien_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_padiii_chery");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_padiii_chery", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_padiii_dfm");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_padiii_dfm", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_padiii_exeed");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_padiii_exeed", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_chtc_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_chtc_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_padiii_dflz");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_padiii_dflz", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_mian_engine_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_mian_engine_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_pro3s_gleagle");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_pro3s_gleagle", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_europro4_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_europro4_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_eurotab_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_eurotab_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_europrohd_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_europrohd_project", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_artipad_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_artipad_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_vcds_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_vcds_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_small_ecology_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_small_ecology_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_mac_tools_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_mac_tools_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_pad_KO");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_pad_KO", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_padiii_czw_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_padiii_czw_project", Boolean.parseBoolean(temp));
        }
        // This and the next two keys are read through getAssetProperty rather than the loaded
        // properties, and written every start with false when missing.
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "is_padiii_cheryholding");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_padiii_cheryholding", Boolean.parseBoolean(temp));
        } else {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_padiii_cheryholding", false);
        }
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "is_padiii_cowin");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_padiii_cowin", Boolean.parseBoolean(temp));
        } else {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_padiii_cowin", false);
        }
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "is_pro3s_skywell");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_pro3s_skywell", Boolean.parseBoolean(temp));
        } else {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_pro3s_skywell", false);
        }
        temp = NetworkUtils.getProperty(properties, "clear_cache");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("clear_cache", Boolean.parseBoolean(temp));
        }
        // Kept in its own variable because the clean_version step below checks it again.
        String installCleanToolApp = NetworkUtils.getProperty(properties, "install_clean_toolApp");
        if (!TextUtils.isEmpty(installCleanToolApp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("install_clean_toolApp", Boolean.parseBoolean(installCleanToolApp));
        }
        // The clean version is only kept when the clean tool switch is configured
        temp = NetworkUtils.getProperty(properties, "clean_version");
        if (!TextUtils.isEmpty(installCleanToolApp) && !StringUtils.isEmpty(temp)) {
            // Integer.valueOf needs a whole number; other text throws NumberFormatException.
            PreferenceHelper.getInstance(getApplicationContext()).putInt("clean_version", Integer.valueOf(temp));
        }
        temp = NetworkUtils.getProperty(properties, "agreement_cus");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("agreement_cus", temp);
        }
        temp = NetworkUtils.getProperty(properties, "apk_soft_name");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("apk_soft_name", temp);
            // For a pro3sVplus build on a special, limited or restricted device the stored name is
            // blanked. That makes the later apk_soft_name comparisons in this method and in
            // isEuObfcmRegion fail.
            if (isPro3sVplus() && (AppUtils.isSpecialModel() || AppUtils.isLimitedModel() || DeviceUtils2.isRestrictedDevice())) {
                PreferenceHelper.getInstance(getApplicationContext()).putString("apk_soft_name", "");
            }
        }
        temp = NetworkUtils.getProperty(properties, "current_device_district");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("current_device_district", temp);
        }
        temp = NetworkUtils.getProperty(properties, "if_uninstall_apps");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("if_uninstall_apps", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "report_style_table");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("report_style_table", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "enable_blacklist");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_blacklist", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "enable_advertise");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_advertise", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_block_chain_project");
        if (!TextUtils.isEmpty(temp)) {
            // Only a present value changes this field; a missing key leaves its default false. The
            // next field is handled the same way.
            blockChainProject = Boolean.parseBoolean(temp);
        }

        temp = NetworkUtils.getProperty(properties, "is_share_maintenance_project");
        if (!TextUtils.isEmpty(temp)) {
            shareMaintenanceProject = Boolean.parseBoolean(temp);
        }

        temp = NetworkUtils.getProperty(properties, "is_show_odo");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_show_odo", Boolean.parseBoolean(temp));
        }

        showHeavydutyClassification = NetworkUtils.getProperty(properties, "is_show_heavyduty_classification");
        if (!TextUtils.isEmpty(showHeavydutyClassification)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_show_heavyduty_classification", Boolean.parseBoolean(showHeavydutyClassification));
        }

        // The key name comes from AppConfig.printDialogContent. Anything thrown while reading or
        // storing is caught, so the remaining keys are still loaded.
        try {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean(AppConfig.printDialogContent, Boolean.parseBoolean(NetworkUtils.getProperty(properties, AppConfig.printDialogContent)));
        } catch (Exception e) {
            // A missing or unreadable value leaves the stored setting unchanged
        }
        temp = NetworkUtils.getProperty(properties, "is_need_remain_diagnose_services_with_disconnect");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_need_remain_diagnose_services_with_disconnect", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "show_haynes");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("show_haynes", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "haynes_config");
        if (!TextUtils.isEmpty(temp)) {
            // Must be a whole number for Integer.parseInt; other text throws
            // NumberFormatException.
            PreferenceHelper.getInstance(getApplicationContext()).putInt("haynes_config", Integer.parseInt(temp));
        }
        // Parsed every start; a missing key gives false.
        euroMini = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_euromini_project"));
        // Defaults to true when missing; a present value is logged and stored in its parsed form.
        temp = NetworkUtils.getProperty(properties, "diagnose_log_with_autosearch_switch");
        if (!TextUtils.isEmpty(temp)) {
            Log.e(logTag, "diagnoseLog with auto Switch: " + temp + "Boolean.parseBoolean(diagnoseLogWithAutosearchSwitch)=" + Boolean.parseBoolean(temp));
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("diagnose_log_with_autosearch_switch", Boolean.parseBoolean(temp));
        } else {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("diagnose_log_with_autosearch_switch", true);
        }
        String jsonPath = PathUtils.getConfigDir() + "json.properties";
        // The two demo keys are written only when json.properties exists in the config directory;
        // otherwise any earlier stored values stay.
        if (FileUtil.exists(jsonPath)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("Demo_Json_special_function", NetworkUtils.getFileProperty(jsonPath, "Demo_Json_special_function"));
            PreferenceHelper.getInstance(getApplicationContext()).putString("Demo_Json_traditional_diagnosis", NetworkUtils.getFileProperty(jsonPath, "Demo_Json_traditional_diagnosis"));
        }

        temp = NetworkUtils.getProperty(properties, "enable_top_view_left_menu");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_top_view_left_menu", Boolean.parseBoolean(temp));
        }
        // A local jiuzhang.properties file takes precedence over the bundled properties
        String config = PathUtils.getConfigDir() + "jiuzhang.properties";
        if (FileUtil.exists(config)) {
            // The file branch writes every listed key with whatever the file gives, including
            // three keys the properties branch never sets; the properties branch stores only
            // non-empty values.
            PreferenceHelper.getInstance(getApplicationContext()).putString("jiuzhang_adsdk_key", NetworkUtils.getFileProperty(config, "jiuzhang_adsdk_key"));
            PreferenceHelper.getInstance(getApplicationContext()).putString("jiuzhang_app_id", NetworkUtils.getFileProperty(config, "jiuzhang_app_id"));
            PreferenceHelper.getInstance(getApplicationContext()).putString("jiuzhang_splash_id", NetworkUtils.getFileProperty(config, "jiuzhang_splash_id"));
            PreferenceHelper.getInstance(getApplicationContext()).putString("jiuzhang_interstitial_id", NetworkUtils.getFileProperty(config, "jiuzhang_interstitial_id"));
            PreferenceHelper.getInstance(getApplicationContext()).putString("jiuzhang_native_id", NetworkUtils.getFileProperty(config, "jiuzhang_native_id"));
            PreferenceHelper.getInstance(getApplicationContext()).putString("jiuzhang_banner_id", NetworkUtils.getFileProperty(config, "jiuzhang_banner_id"));
            PreferenceHelper.getInstance(getApplicationContext()).putString("jiuzhang_carousel_id", NetworkUtils.getFileProperty(config, "jiuzhang_carousel_id"));
            PreferenceHelper.getInstance(getApplicationContext()).putString("home_test_function", NetworkUtils.getFileProperty(config, "home_test_function"));
            PreferenceHelper.getInstance(getApplicationContext()).putString("lauip", NetworkUtils.getFileProperty(config, "lauip"));
            PreferenceHelper.getInstance(getApplicationContext()).putString("jiuzhang_im_id", NetworkUtils.getFileProperty(config, "jiuzhang_im_id"));
        } else {
            temp = NetworkUtils.getProperty(properties, "jiuzhang_app_id");
            if (!TextUtils.isEmpty(temp)) {
                PreferenceHelper.getInstance(getApplicationContext()).putString("jiuzhang_app_id", temp);
            }
            temp = NetworkUtils.getProperty(properties, "jiuzhang_splash_id");
            if (!TextUtils.isEmpty(temp)) {
                PreferenceHelper.getInstance(getApplicationContext()).putString("jiuzhang_splash_id", temp);
            }
            temp = NetworkUtils.getProperty(properties, "jiuzhang_interstitial_id");
            if (!TextUtils.isEmpty(temp)) {
                PreferenceHelper.getInstance(getApplicationContext()).putString("jiuzhang_interstitial_id", temp);
            }
            temp = NetworkUtils.getProperty(properties, "jiuzhang_native_id");
            if (!TextUtils.isEmpty(temp)) {
                PreferenceHelper.getInstance(getApplicationContext()).putString("jiuzhang_native_id", temp);
            }
            temp = NetworkUtils.getProperty(properties, "jiuzhang_banner_id");
            if (!TextUtils.isEmpty(temp)) {
                PreferenceHelper.getInstance(getApplicationContext()).putString("jiuzhang_banner_id", temp);
            }
            temp = NetworkUtils.getProperty(properties, "jiuzhang_im_id");
            if (!TextUtils.isEmpty(temp)) {
                PreferenceHelper.getInstance(getApplicationContext()).putString("jiuzhang_im_id", temp);
            }
            temp = NetworkUtils.getProperty(properties, "jiuzhang_carousel_id");
            if (!TextUtils.isEmpty(temp)) {
                PreferenceHelper.getInstance(getApplicationContext()).putString("jiuzhang_carousel_id", temp);
            }
        }
        // Payment flags parsed every start; a missing key gives false.
        noPaypal = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "isNoPaypal"));
        noCreditCard = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "isNoCreditCard"));
        temp = NetworkUtils.getProperty(properties, "scan_multi_qrcodes");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("scan_multi_qrcodes", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_artimini_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_artimini_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_phoenixpro_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_phoenixpro_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_pro3s_auscan");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_pro3s_auscan", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_picc_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_picc_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "save_feedback_log_size");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putInt("save_feedback_log_size", Integer.parseInt(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_hide_immediate_im");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_hide_immediate_im", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_certificate_separation");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_certificate_separation", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_granular_diagnosis");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_granular_diagnosis", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_support_connector_tpms");
        if (!TextUtils.isEmpty(temp)) {
            // Sets both the field and the preference from the same present value; a missing key
            // changes neither.
            supportConnectorTpms = Boolean.parseBoolean(temp);
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_support_connector_tpms", supportConnectorTpms);
        }
        temp = NetworkUtils.getProperty(properties, "is_support_print");
        if (!TextUtils.isEmpty(temp)) {
            // A present value overrides the default true; a missing key keeps printing on.
            supportPrint = Boolean.parseBoolean(temp);
        }

        temp = NetworkUtils.getProperty(properties, "share_email_launch_default");
        if (!TextUtils.isEmpty(temp)) {
            shareEmailDefault = Boolean.parseBoolean(temp);
        }

        temp = NetworkUtils.getProperty(properties, "is_new_dual_wifi_support");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_new_dual_wifi_support", Boolean.parseBoolean(temp));
        } else {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_new_dual_wifi_support", false);
        }
        temp = NetworkUtils.getProperty(properties, "is_support_technician_portrait");
        if (!TextUtils.isEmpty(temp)) {
            supportTechnicianPortrait = Boolean.parseBoolean(temp);
        }
        temp = NetworkUtils.getProperty(properties, "is_support_mall");
        if (!TextUtils.isEmpty(temp)) {
            supportMall = Boolean.parseBoolean(temp);
        }
        // These asset-read keys are written every start, false when missing.
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "is_pro3s_nanjun");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_pro3s_nanjun", Boolean.parseBoolean(temp));
        } else {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_pro3s_nanjun", false);
        }
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "enable_expired_prompt");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_expired_prompt", Boolean.parseBoolean(temp));
        } else {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_expired_prompt", false);
        }
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "enable_DtcGuard");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_DtcGuard", Boolean.parseBoolean(temp));
        } else {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_DtcGuard", false);
        }
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "enable_show_topo_view");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_show_topo_view", Boolean.parseBoolean(temp));
        } else {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_show_topo_view", false);
        }
        // Parsed from the same asset value, so showTopoView is false when the value is missing;
        // the hdPro branch below can force it on.
        showTopoView = Boolean.parseBoolean(temp);

        temp = NetworkUtils.getProperty(properties, "is_padii_great_wall");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_padii_great_wall", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_pros_v5_cyp");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_pros_v5_cyp", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_hxct_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_hxct_project", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_need_no_remote_reports");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_need_no_remote_reports", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_baw_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_baw_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_pad7_network_teaching");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_pad7_network_teaching", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_padiii_network_teaching");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_padiii_network_teaching", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_dongfeng_off_load");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_dongfeng_off_load", Boolean.parseBoolean(temp));
        }

        temp = NetworkUtils.getProperty(properties, "is_support_walkme");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_support_walkme", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "walkme_key");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("walkme_key", temp);
        }
        temp = NetworkUtils.getProperty(properties, "walkme_secret");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("walkme_secret", temp);
        }

        temp = NetworkUtils.getProperty(properties, "is_fykc_obd");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_fykc_obd", Boolean.parseBoolean(temp));
        }

        operate = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_operate"));
        supportGroupChat = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_support_groupchat"));

        // Channel flags, parsed every start; their getters and aliases return these values as
        // parsed here.
        storeChannel = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "batulu"));
        ecommerceChannel = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "jingdong"));
        partsMallChannel = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "caldevik"));

        temp = NetworkUtils.getProperty(properties, "is_beijing_bus");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_beijing_bus", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "support_choose_config_soft");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("support_choose_config_soft", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_eu_obfcm");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_eu_obfcm", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_pro3v5_project");
        if (!TextUtils.isEmpty(temp)) {
            // Only a present value changes pro3v5. A missing key leaves it at its
            // current value.
            pro3v5 = Boolean.parseBoolean(temp);
        }
        temp = NetworkUtils.getProperty(properties, "is_can_analyzer");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_can_analyzer", Boolean.parseBoolean(temp));
        }


        crp919bt = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_crp919bt"));
        pro5TruckMakerProject = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_pro5_dfac_project"));
        // For hdPro builds on the device type isPadvDevice reports, the package path, product type
        // keys and several feature keys are forced to fixed values, overriding what was read
        // above.
        if(isHdPro()) {
            if(DeviceUtils2.isPadvDevice()) {
                Logger.debug("devtag", "开始执行PADV专属配置");
                // PathUtils and PackageConfig get the same path, as in the package_path step, and
                // the path is also stored in the preferences.
                PathUtils.packagePath = "X431PADV";
                PackageConfig.setPath("X431PADV");
                PreferenceHelper.getInstance(getApplicationContext()).putString("package_path", "X431PADV");
                PreferenceHelper.getInstance(getApplicationContext()).putString("productType", "X431PADV_S");
                PreferenceHelper.getInstance(getApplicationContext()).putString("seria_no_product_type", "X431PADV");
                PreferenceHelper.getInstance(getApplicationContext()).putString("pdt_type", "X431PADV");
                PreferenceHelper.getInstance(getApplicationContext()).putBoolean("argee_modify_stdcfg", true);
                PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_show_topo_view", true);
                showTopoView = true;
                PreferenceHelper.getInstance(getApplicationContext()).putString("is_support_smart_link", "true");
                PreferenceHelper.getInstance(getApplicationContext()).putString("is_support_haynes_mall", "true");
                PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_support_dual_wifi", true);
            }
            // Local and top devices hide the division upgrade, overriding the stored key.
            if(DeviceUtils2.isLocalDevice() || DeviceUtils2.isTopDevice()) {
                PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_division_upgrade_show", false);
            }
            // Every hdPro device except a top device shows the topology view, so a top device that
            // is not the PADV type keeps the configured value.
            if(!DeviceUtils2.isTopDevice()) {
                PreferenceHelper.getInstance(getApplicationContext()).putBoolean("enable_show_topo_view", true);
                showTopoView = true;
            }
        }
        temp = NetworkUtils.getProperty(properties, "is_no_overseas_renewal_required");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_no_overseas_renewal_required", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_jac_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_jac_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "launcher_app_version");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putString("launcher_app_version", temp);
        }
        temp = NetworkUtils.getProperty(properties, "is_need_query_password_state");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_need_query_password_state", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_no_setting_in_mine");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_no_setting_in_mine", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getProperty(properties, "is_pro3s_htt");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_pro3s_htt", Boolean.parseBoolean(temp));
        }
        // Parsed every start; a missing key gives false.
        proElite = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_pro_elite"));
        temp = NetworkUtils.getProperty(properties, "smartlinkc_support_serialno_prefix");
        if (!TextUtils.isEmpty(temp)) {
            // Written through getAppContext(), which is the same application as
            // getApplicationContext() once onCreate has set it.
            PreferenceHelper.getInstance(getAppContext()).putString("smartlinkc_support_serialno_prefix", temp);
        }
        temp = NetworkUtils.getProperty(properties, "is_clear_expired_soft");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_clear_expired_soft", Boolean.parseBoolean(temp));
        }
        // Asset-read keys from here are stored only when non-empty, so a missing value keeps an
        // earlier stored one.
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "is_mas_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_mas_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "is_dfac_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_dfac_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "is_lqfx_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_lqfx_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "is_need_can_analyzer");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_need_can_analyzer", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "is_ctrucks_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_ctrucks_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "is_naveco_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_naveco_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "is_default_bluetooth_connection");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_default_bluetooth_connection", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "is_eed_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_eed_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "is_eed3_stu_diagnose_app");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_eed3_stu_diagnose_app", Boolean.parseBoolean(temp));
        }
        // Reads apk_soft_name back from the preferences, so it sees the value stored or blanked
        // earlier in this method. On a matching China-default device where isPro3Device() is true,
        // energy home and battery dynamic analysis are forced on over the configured values.
        if ("X431_PRO3_V5_APP".equals(PreferenceHelper.getInstance(appContext).getString("apk_soft_name", "")) && AppUtils.isChinaDefault() && DeviceUtils2.isPro3Device()) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_energy_home", true);
            energyHome = true;
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_open_battery_dynamic_analysis", true);
            openBatteryDynamicAnalysis = true;
        }
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "is_geely_newenergy_project");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_geely_newenergy_project", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "midalix");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("midalix", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "is_support_es200_insulation");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_support_es200_insulation", Boolean.parseBoolean(temp));
        }
        temp = NetworkUtils.getAssetProperty(getApplicationContext(), "is_tradition_diagnose_add_immo");
        if (!TextUtils.isEmpty(temp)) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean("is_tradition_diagnose_add_immo", Boolean.parseBoolean(temp));
        }

        // Parsed every start; a missing key gives false for each of these three flags.
        crp919max = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_crp919max"));
        pro3sBatteryMakerEdition = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_pro3s_catl"));
        supportManualErpCode = Boolean.parseBoolean(NetworkUtils.getProperty(properties, "is_support_manual_erpcode"));

        String serviceEmail = NetworkUtils.getProperty(properties, "feedback_reply_email");
        // Always written, empty when missing, so an old reply address does not survive a
        // configuration without one.
        if (TextUtils.isEmpty(serviceEmail)) {
            serviceEmail = "";
        }
        PreferenceHelper.getInstance(getApplicationContext()).putString("feedback_reply_email", serviceEmail);
    }

    public final void initStorageHelpers() {
        // The three stores are set up in order inside one try; if one throws, the ones after it
        // are skipped and the error is only logged at debug level.
        try {
            CacheDatabase.init(appContext);
            DatabaseManager.init(appContext);
            DataManager.init(appContext);
        } catch (Exception e) {
            Logger.debug(logTag, e);
        }
    }

    public final void initLocale() {
        // Works on super.getResources() and updates that Resources object in place, so the locale
        // from LanguageUtil applies to the application's resources from here on; onCreate runs it
        // before the configuration and skin are loaded.
        Resources res = super.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        Locale locale = LanguageUtil.getLocale(this);
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
        Log.i("local", locale.toString());
    }

    // Product and edition switches that other screens ask about. Where one means the same as a
    // switch above, it hands on to it; the rest are read from the configuration properties
    // (true only when the key has the value true, see variantSwitch).

    public static boolean disablesBrandCache() {
        return variantSwitch("disables_brand_cache");
    }

    public static boolean hasBottomNavigation() {
        return variantSwitch("has_bottom_navigation");
    }

    public static boolean hasMainSidePadding() {
        return variantSwitch("has_main_side_padding");
    }

    public static boolean hasSeamlessGrid() {
        return variantSwitch("has_seamless_grid");
    }

    public static boolean hasWidePadding() {
        return variantSwitch("has_wide_padding");
    }

    public static boolean hasWideResetIcons() {
        return variantSwitch("has_wide_reset_icons");
    }

    public static boolean hidesBrandTexts() {
        return variantSwitch("hides_brand_texts");
    }

    public static boolean hidesEnergyLabel() {
        return variantSwitch("hides_energy_label");
    }

    public static boolean isAbbiLayout() {
        return variantSwitch("is_abbi_layout");
    }

    public static boolean isAbupdateOtaModel() {
        return variantSwitch("is_abupdate_ota_model");
    }

    public static boolean isAdNoteDisabled() {
        return variantSwitch("is_ad_note_disabled");
    }

    public static boolean isAdNoteExempt() {
        return variantSwitch("is_ad_note_exempt");
    }

    public static boolean isAdasUploadDisabled() {
        return variantSwitch("is_adas_upload_disabled");
    }

    public static boolean isAdvancedMode() {
        return variantSwitch("is_advanced_mode");
    }

    public static boolean isAllToolsEdition() {
        return variantSwitch("is_all_tools_edition");
    }

    public static boolean isAltCommonlyIcons() {
        return variantSwitch("is_alt_commonly_icons");
    }

    public static boolean isAltReportLogo() {
        return variantSwitch("is_alt_report_logo");
    }

    public static boolean isAltResetIcons() {
        return variantSwitch("is_alt_reset_icons");
    }

    public static boolean isAltServiceEdition() {
        return variantSwitch("is_alt_service_edition");
    }

    public static boolean isAltThemedEdition() {
        return variantSwitch("is_alt_themed_edition");
    }

    public static boolean isAlternateBuild() {
        return variantSwitch("is_alternate_build");
    }

    public static boolean isAlternateLogo() {
        return variantSwitch("is_alternate_logo");
    }

    public static boolean isAlternateProjectType() {
        return variantSwitch("is_alternate_project_type");
    }

    public static boolean isAndroidJian() {
        return variantSwitch("is_android_jian");
    }

    public static boolean isAnySpecialProject() {
        return variantSwitch("is_any_special_project");
    }

    public static boolean isAustraliaRegion() {
        return variantSwitch("is_australia_region");
    }

    public static boolean isAutoDetectDevice() {
        return variantSwitch("is_auto_detect_device");
    }

    public static boolean isAutoSaveReport() {
        return variantSwitch("is_auto_save_report");
    }

    /**
     * Reads is_upload_report, the key loadRemoteProperties also stores in the preferences; this
     * getter reads the properties directly.
     */
    public static boolean isAutoUploadReport() {
        return variantSwitch("is_upload_report");
    }

    public static boolean isAwaitMode() {
        return variantSwitch("is_await_mode");
    }

    public static boolean isBasicEdition() {
        return variantSwitch("is_basic_edition");
    }

    public static boolean isBatteryLiteEdition() {
        return variantSwitch("is_battery_lite_edition");
    }

    public static boolean isBatteryScopeHidden() {
        return variantSwitch("is_battery_scope_hidden");
    }

    /**
     * Alias of isStoreChannel, the flag parsed at start rather than a live read of the properties.
     */
    public static boolean isBatulu() {
        return isStoreChannel();
    }

    public static boolean isBlueStyle() {
        return variantSwitch("is_blue_style");
    }

    public static boolean isBlueTextProduct() {
        return variantSwitch("is_blue_text_product");
    }

    public static boolean isBlueThemeProject() {
        return variantSwitch("is_blue_theme_project");
    }

    public static boolean isBorderlessProduct() {
        return variantSwitch("is_borderless_product");
    }

    public static boolean isBorderlessVariant() {
        return variantSwitch("is_borderless_variant");
    }

    public static boolean isBrandImageDisabled() {
        return variantSwitch("is_brand_image_disabled");
    }

    public static boolean isBrandingHidden() {
        return variantSwitch("is_branding_hidden");
    }

    /**
     * Alias of isPartsMallChannel, the flag parsed at start.
     */
    public static boolean isCaldevik() {
        return isPartsMallChannel();
    }

    public static boolean isCalibrationPartnerBuild() {
        return variantSwitch("is_calibration_partner_build");
    }

    public static boolean isCameraModuleModel() {
        return variantSwitch("is_camera_module_model");
    }

    /**
     * Reads is_can_analyzer, the key loadRemoteProperties also stores in the preferences.
     */
    public static boolean isCanBusEdition() {
        return variantSwitch("is_can_analyzer");
    }

    public static boolean isCloudEnabled() {
        return variantSwitch("is_cloud_enabled");
    }

    public static boolean isCompactBottomBar() {
        return variantSwitch("is_compact_bottom_bar");
    }

    /**
     * False before onCreate sets appContext; otherwise AppUtils decides.
     */
    public static boolean isCompactEdition() {
        return appContext != null && AppUtils.isCompactEdition(appContext);
    }

    public static boolean isCompactIconMode() {
        return variantSwitch("is_compact_icon_mode");
    }

    public static boolean isCompactTablet() {
        return variantSwitch("is_compact_tablet");
    }

    public static boolean isConditionMode() {
        return variantSwitch("is_condition_mode");
    }

    public static boolean isConnectAppEdition() {
        return variantSwitch("is_connect_app_edition");
    }

    public static boolean isConnectorEnabled() {
        return variantSwitch("is_connector_enabled");
    }

    public static boolean isCustomBrand() {
        return variantSwitch("is_custom_brand");
    }

    public static boolean isCustomCameraEnabled() {
        return variantSwitch("is_custom_camera_enabled");
    }

    public static boolean isCustomEdition() {
        return variantSwitch("is_custom_edition");
    }

    public static boolean isCustomProject() {
        return variantSwitch("is_custom_project");
    }

    public static boolean isCustomSettingsModel() {
        return variantSwitch("is_custom_settings_model");
    }

    public static boolean isCustomTheme() {
        // Delegates to AppUtils without needing appContext, unlike the context-based theme checks.
        return AppUtils.isCustomTheme();
    }

    public static boolean isDarkTextEdition() {
        return variantSwitch("is_dark_text_edition");
    }

    public static boolean isDarkTheme() {
        return AppUtils.isDarkTheme();
    }

    public static boolean isDataStreamEnabled() {
        return variantSwitch("is_data_stream_enabled");
    }

    public static boolean isDealerEdition() {
        return variantSwitch("is_dealer_edition");
    }

    public static boolean isDeviceCountHidden() {
        return variantSwitch("is_device_count_hidden");
    }

    public static boolean isDiagOnlyEdition() {
        return variantSwitch("is_diag_only_edition");
    }

    public static boolean isDiagnoseBackgroundEnabled() {
        return variantSwitch("is_diagnose_background_enabled");
    }

    public static boolean isDigitalServiceEnabled() {
        return variantSwitch("is_digital_service_enabled");
    }

    public static boolean isDocumentEdition() {
        return variantSwitch("is_document_edition");
    }

    /**
     * Alias of isShareEmailDefault, so special builds always answer true.
     */
    public static boolean isEmailShareMode() {
        return isShareEmailDefault();
    }

    public static boolean isEmissionCheckEdition() {
        return variantSwitch("is_emission_check_edition");
    }

    public static boolean isEnglishOnly() {
        return variantSwitch("is_english_only");
    }

    /**
     * False before appContext is set; otherwise AppUtils decides with the application context.
     */
    public static boolean isEuroEdition() {
        return appContext != null && AppUtils.isEuroEdition(appContext);
    }

    /**
     * Alias of isNotShowExpiredInUpgrade, the flag parsed at start.
     */
    public static boolean isExpiredSoftHidden() {
        return isNotShowExpiredInUpgrade();
    }

    public static boolean isExternalCameraModel() {
        return variantSwitch("is_external_camera_model");
    }

    public static boolean isExternalExitEnabled() {
        return variantSwitch("is_external_exit_enabled");
    }

    public static boolean isFiveColumnLayout() {
        return variantSwitch("is_five_column_layout");
    }

    public static boolean isFixedLayoutEdition() {
        return variantSwitch("is_fixed_layout_edition");
    }

    public static boolean isFixedTextSizeModel() {
        return variantSwitch("is_fixed_text_size_model");
    }

    public static boolean isFixedTextSizePad() {
        return variantSwitch("is_fixed_text_size_pad");
    }

    public static boolean isFixedTextSizeTablet() {
        return variantSwitch("is_fixed_text_size_tablet");
    }

    public static boolean isFotaOtaModel() {
        return variantSwitch("is_fota_ota_model");
    }

    public static boolean isFullHeightPad() {
        return variantSwitch("is_full_height_pad");
    }

    public static boolean isFusionMode() {
        return variantSwitch("is_fusion_mode");
    }

    public static boolean isGetOpenInnerTools() {
        // getOpenInnerTools boxes a primitive, so it is never null and this equals
        // open_inner_tools as parsed at start.
        return Boolean.TRUE.equals(getOpenInnerTools());
    }

    public static boolean isGrayTheme() {
        // False before appContext is set; otherwise AppUtils.isGreyTheme decides.
        return appContext != null && AppUtils.isGreyTheme(appContext);
    }

    public static boolean isGridMenuDisabled() {
        return variantSwitch("is_grid_menu_disabled");
    }

    public static boolean isHdLayout() {
        // False before appContext is set; otherwise AppUtils decides.
        return appContext != null && AppUtils.isHdLayout(appContext);
    }

    public static boolean isHdModel() {
        return variantSwitch("is_hd_model");
    }

    public static boolean isHdSeries() {
        return variantSwitch("is_hd_series");
    }

    public static boolean isHeadPaddingAdjustNeeded() {
        return variantSwitch("is_head_padding_adjust_needed");
    }

    public static boolean isHelpButtonEnabled() {
        return variantSwitch("is_help_button_enabled");
    }

    public static boolean isHiddenStartButtonEdition() {
        return variantSwitch("is_hidden_start_button_edition");
    }

    public static boolean isHideBackButton() {
        return variantSwitch("is_hide_back_button");
    }

    public static boolean isHomeButtonOnly() {
        return variantSwitch("is_home_button_only");
    }

    public static boolean isHomeMenuDisabled() {
        return variantSwitch("is_home_menu_disabled");
    }

    public static boolean isHomeRedirectEdition() {
        return variantSwitch("is_home_redirect_edition");
    }

    public static boolean isHowToEdition() {
        return variantSwitch("is_how_to_edition");
    }

    public static boolean isHttMode() {
        // Alias of isHttM, the flag parsed at start.
        return isHttM();
    }

    public static boolean isHvEdition() {
        return variantSwitch("is_hv_edition");
    }

    public static boolean isIconSizeConfigurable() {
        return variantSwitch("is_icon_size_configurable");
    }

    public static boolean isImmoBatteryEdition() {
        return variantSwitch("is_immo_battery_edition");
    }

    public static boolean isImmoDisabledEdition() {
        return variantSwitch("is_immo_disabled_edition");
    }

    public static boolean isImmoEdition() {
        return variantSwitch("is_immo_edition");
    }

    public static boolean isImmoExcludedEdition() {
        return variantSwitch("is_immo_excluded_edition");
    }

    public static boolean isImmoHiddenEdition() {
        return variantSwitch("is_immo_hidden_edition");
    }

    public static boolean isImmoToolsEdition() {
        return variantSwitch("is_immo_tools_edition");
    }

    public static boolean isInternational() {
        // False before appContext is set; afterwards the inverse of isChinaCountry, so an empty
        // country on a China-default build counts as not international.
        return appContext != null && !isChinaCountry(appContext);
    }

    public static boolean isInternationalVersion() {
        // Same rule as isInternational.
        return appContext != null && !isChinaCountry(appContext);
    }

    public static boolean isInvertedTabTheme() {
        return variantSwitch("is_inverted_tab_theme");
    }

    public static boolean isIotOtaDevice() {
        return variantSwitch("is_iot_ota_device");
    }

    public static boolean isIotUvcModel() {
        return variantSwitch("is_iot_uvc_model");
    }

    public static boolean isItemFocusEnabled() {
        return variantSwitch("is_item_focus_enabled");
    }

    public static boolean isJingdong() {
        // Alias of isEcommerceChannel, the flag parsed at start.
        return isEcommerceChannel();
    }

    public static boolean isKeepHomeButton() {
        return variantSwitch("is_keep_home_button");
    }

    public static boolean isKeyNavigationMode() {
        return variantSwitch("is_key_navigation_mode");
    }

    public static boolean isKeyToolsHidden() {
        return variantSwitch("is_key_tools_hidden");
    }

    public static boolean isKillProcessMode() {
        return variantSwitch("is_kill_process_mode");
    }

    public static boolean isLargeMarginProduct() {
        return variantSwitch("is_large_margin_product");
    }

    public static boolean isLargePadProduct() {
        return variantSwitch("is_large_pad_product");
    }

    public static boolean isLargeTextModel() {
        return variantSwitch("is_large_text_model");
    }

    public static boolean isLargeTextProduct() {
        return variantSwitch("is_large_text_product");
    }

    public static boolean isLauncherEnabled() {
        // Alias of isLauncherProject, including its side effect on launcherAppExists for the PADV
        // device type.
        return isLauncherProject();
    }

    public static boolean isLearnMode() {
        // False before appContext is set; otherwise AppUtils decides.
        return appContext != null && AppUtils.isLearnMode(appContext);
    }

    public static boolean isLegacyPadEdition() {
        return variantSwitch("is_legacy_pad_edition");
    }

    public static boolean isLianchiHttm() {
        // Alias of isHttPartnerEdition, the flag parsed at start.
        return isHttPartnerEdition();
    }

    public static boolean isLicenseRequired() {
        return variantSwitch("is_license_required");
    }

    public static boolean isListenHomeKey() {
        return variantSwitch("is_listen_home_key");
    }

    public static boolean isLiteEdition() {
        return variantSwitch("is_lite_edition");
    }

    public static boolean isLiteResetEdition() {
        return variantSwitch("is_lite_reset_edition");
    }

    public static boolean isLongNameProduct() {
        return variantSwitch("is_long_name_product");
    }

    public static boolean isM4NotesEdition() {
        return variantSwitch("is_m4_notes_edition");
    }

    public static boolean isMatco2023Ui() {
        // Alias of isBrandedEdition2023Ui, the flag parsed at start.
        return isBrandedEdition2023Ui();
    }

    public static boolean isMatcoDarkText() {
        return variantSwitch("is_matco_dark_text");
    }

    public static boolean isMatcoVersion() {
        // Alias of isBrandedEdition, the flag parsed at start, not the live key read of isMatco.
        return isBrandedEdition();
    }

    public static boolean isMaxBatteryEnabled() {
        return variantSwitch("is_max_battery_enabled");
    }

    public static boolean isMaxEdition() {
        return variantSwitch("is_max_edition");
    }

    public static boolean isMaxHdVersion() {
        // Alias of isMaxProHd, the flag parsed at start.
        return isMaxProHd();
    }

    public static boolean isMaxVersion() {
        // Alias of isMaxSeriesDevice, so the brand-build check also makes this true.
        return isMaxSeriesDevice();
    }

    public static boolean isMaxVinEdition() {
        return variantSwitch("is_max_vin_edition");
    }

    public static boolean isMaxflex() {
        // Alias of isMaxFlex, the flag parsed at start.
        return isMaxFlex();
    }

    public static boolean isMediatekPad() {
        return variantSwitch("is_mediatek_pad");
    }

    public static boolean isMediatekTablet() {
        return variantSwitch("is_mediatek_tablet");
    }

    public static boolean isMediumMarginProduct() {
        return variantSwitch("is_medium_margin_product");
    }

    public static boolean isMediumTextProduct() {
        return variantSwitch("is_medium_text_product");
    }

    public static boolean isMm5Ui() {
        return variantSwitch("is_mm5_ui");
    }

    public static boolean isMotoProduct() {
        // Alias of isMoto, the flag parsed at start.
        return isMoto();
    }

    public static boolean isMulodoHidden() {
        return variantSwitch("is_mulodo_hidden");
    }

    public static boolean isMxPlayerModel() {
        return variantSwitch("is_mx_player_model");
    }

    public static boolean isNarrowIconLayout() {
        return variantSwitch("is_narrow_icon_layout");
    }

    public static boolean isNarrowMarginProduct() {
        return variantSwitch("is_narrow_margin_product");
    }

    public static boolean isNeedMerginBst360Pdf() {
        // Alias of isNeedMergeBst360Pdf, the flag parsed at start.
        return isNeedMergeBst360Pdf();
    }

    public static boolean isNewBst360IconEdition() {
        return variantSwitch("is_new_bst360_icon_edition");
    }

    public static boolean isNewEnergyEdition() {
        // Alias of isNewEnergyProject, the flag parsed at start.
        return isNewEnergyProject();
    }

    public static boolean isNewIconStyle() {
        return variantSwitch("is_new_icon_style");
    }

    public static boolean isNewReportLayout() {
        return variantSwitch("is_new_report_layout");
    }

    public static boolean isNewReportTitle() {
        return variantSwitch("is_new_report_title");
    }

    public static boolean isNewUi2023() {
        return variantSwitch("is_new_ui2023");
    }

    public static boolean isNoClampEdition() {
        return variantSwitch("is_no_clamp_edition");
    }

    public static boolean isNoMeterEdition() {
        return variantSwitch("is_no_meter_edition");
    }

    public static boolean isNoSensorEdition() {
        return variantSwitch("is_no_sensor_edition");
    }

    public static boolean isNorleDorSupported() {
        // Alias of isRemoteDiagPartner; the next getter answers the same.
        return isRemoteDiagPartner();
    }

    public static boolean isNorleDorVersion() {
        return isRemoteDiagPartner();
    }

    public static boolean isNumberedFlowMode() {
        return variantSwitch("is_numbered_flow_mode");
    }

    public static boolean isObdItemHidden() {
        return variantSwitch("is_obd_item_hidden");
    }

    public static boolean isOemBuild() {
        return variantSwitch("is_oem_build");
    }

    public static boolean isOemEdition() {
        // False before appContext is set; otherwise AppUtils decides.
        return appContext != null && AppUtils.isOemEdition(appContext);
    }

    public static boolean isOfflineEdition() {
        return variantSwitch("is_offline_edition");
    }

    public static boolean isOneLineLegendProduct() {
        return variantSwitch("is_one_line_legend_product");
    }

    public static boolean isOurauto() {
        // Alias of isDealerAppEdition, the flag parsed at start.
        return isDealerAppEdition();
    }

    public static boolean isPadIIIUsa() {
        // Alias of isPadiiiUsa, the flag parsed at start.
        return isPadiiiUsa();
    }

    public static boolean isPadStyle() {
        // Alias of isPadLayout, a live read of the properties.
        return isPadLayout();
    }

    public static boolean isPadVEdition() {
        // Alias of isPadv, the flag parsed at start.
        return isPadv();
    }

    public static boolean isPanelMode() {
        return variantSwitch("is_panel_mode");
    }

    public static boolean isPartnerBuild() {
        return variantSwitch("is_partner_build");
    }

    public static boolean isPartnerEdition() {
        // False before appContext is set; otherwise AppUtils decides.
        return appContext != null && AppUtils.isPartnerEdition(appContext);
    }

    public static boolean isPartnerLiteEdition() {
        return variantSwitch("is_partner_lite_edition");
    }

    public static boolean isPdfPanelEnabled() {
        return variantSwitch("is_pdf_panel_enabled");
    }

    public static boolean isPlainHeavyDuty() {
        return variantSwitch("is_plain_heavy_duty");
    }

    public static boolean isPlainLegendProduct() {
        return variantSwitch("is_plain_legend_product");
    }

    public static boolean isPlainNameProduct() {
        return variantSwitch("is_plain_name_product");
    }

    public static boolean isPlainReportStyle() {
        return variantSwitch("is_plain_report_style");
    }

    public static boolean isPrintSupported() {
        // Alias of isSupportPrint, so the carrier edition always answers false.
        return isSupportPrint();
    }

    public static boolean isPro3sAuscan() {
        // Alias of isPro3sRegionalEdition, the flag parsed at start.
        return isPro3sRegionalEdition();
    }

    public static boolean isPro5SpecialProject() {
        return variantSwitch("is_pro5_special_project");
    }

    public static boolean isProElite2() {
        return variantSwitch("is_pro_elite2");
    }

    public static boolean isProsVShown() {
        return variantSwitch("is_pros_vshown");
    }

    public static boolean isPublicSoftMode() {
        return variantSwitch("is_public_soft_mode");
    }

    public static boolean isRedStripeTheme() {
        return variantSwitch("is_red_stripe_theme");
    }

    public static boolean isRedToolsDevice() {
        return variantSwitch("is_red_tools_device");
    }

    public static boolean isRedToolsDeviceV2() {
        return variantSwitch("is_red_tools_device_v2");
    }

    public static boolean isRegionalBasicEdition() {
        return variantSwitch("is_regional_basic_edition");
    }

    public static boolean isRegionalEdition() {
        return variantSwitch("is_regional_edition");
    }

    public static boolean isRegionalLiteEdition() {
        return variantSwitch("is_regional_lite_edition");
    }

    public static boolean isRemoteCheckEdition() {
        return variantSwitch("is_remote_check_edition");
    }

    public static boolean isRepairInfoHome() {
        return variantSwitch("is_repair_info_home");
    }

    public static boolean isReportPagerEdition() {
        return variantSwitch("is_report_pager_edition");
    }

    public static boolean isResetProduct() {
        return variantSwitch("is_reset_product");
    }

    public static boolean isResetServerProduct() {
        return variantSwitch("is_reset_server_product");
    }

    public static boolean isRsomini() {
        return variantSwitch("is_rsomini");
    }

    public static boolean isScaledMarginProduct() {
        return variantSwitch("is_scaled_margin_product");
    }

    public static boolean isScopeSupportEdition() {
        return variantSwitch("is_scope_support_edition");
    }

    public static boolean isScopeV2Edition() {
        return variantSwitch("is_scope_v2_edition");
    }

    public static boolean isSealHidden() {
        return variantSwitch("is_seal_hidden");
    }

    public static boolean isSearchRestricted() {
        return variantSwitch("is_search_restricted");
    }

    public static boolean isSensorScopeEdition() {
        return variantSwitch("is_sensor_scope_edition");
    }

    public static boolean isSeriesColorMode() {
        return variantSwitch("is_series_color_mode");
    }

    public static boolean isServerTypeLocked() {
        return variantSwitch("is_server_type_locked");
    }

    public static boolean isShadeFontEdition() {
        return variantSwitch("is_shade_font_edition");
    }

    public static boolean isShadeTheme() {
        // Delegates to AppUtils without needing appContext.
        return AppUtils.isShadeTheme();
    }

    public static boolean isShareByEmail() {
        // Alias of isShareEmailDefault; special builds always answer true.
        return isShareEmailDefault();
    }

    public static boolean isSignatureEnabled() {
        // Alias of isSupportSignature, the flag parsed at start.
        return isSupportSignature();
    }

    public static boolean isSimpleMenuMode() {
        return variantSwitch("is_simple_menu_mode");
    }

    public static boolean isSimulateMode() {
        return variantSwitch("is_simulate_mode");
    }

    public static boolean isSmallEcologyEdition() {
        // Alias of isSmallEcologyVariant, the flag parsed at start.
        return isSmallEcologyVariant();
    }

    public static boolean isSmallHkText() {
        return variantSwitch("is_small_hk_text");
    }

    public static boolean isSmallTablet() {
        return variantSwitch("is_small_tablet");
    }

    public static boolean isSoftSelectMode() {
        return variantSwitch("is_soft_select_mode");
    }

    public static boolean isSpacedItemStyle() {
        return variantSwitch("is_spaced_item_style");
    }

    public static boolean isSpanishIcons() {
        return variantSwitch("is_spanish_icons");
    }

    public static boolean isSpecialEdition() {
        return variantSwitch("is_special_edition");
    }

    public static boolean isSpecialTabStyle() {
        return variantSwitch("is_special_tab_style");
    }

    public static boolean isSpeechEnabled() {
        // False before appContext is set; otherwise AppUtils decides.
        return appContext != null && AppUtils.isSpeechEnabled(appContext);
    }

    public static boolean isStandardResetEdition() {
        return variantSwitch("is_standard_reset_edition");
    }

    public static boolean isStationMode() {
        return variantSwitch("is_station_mode");
    }

    public static boolean isStockAppsModel() {
        return variantSwitch("is_stock_apps_model");
    }

    public static boolean isStyle2023Ui() {
        return variantSwitch("is_style2023_ui");
    }

    public static boolean isSubtitleHidden() {
        return variantSwitch("is_subtitle_hidden");
    }

    public static boolean isSupportGroupchat() {
        // Alias of isSupportGroupChat, the flag parsed at start.
        return isSupportGroupChat();
    }

    public static boolean isSupportManualErpcode() {
        // Alias of isSupportManualErpCode, the flag parsed at start.
        return isSupportManualErpCode();
    }

    public static boolean isSysFuncSoftEnabled() {
        return variantSwitch("is_sys_func_soft_enabled");
    }

    public static boolean isTabSelectedStyle() {
        return variantSwitch("is_tab_selected_style");
    }

    public static boolean isTabStyleTheme() {
        return variantSwitch("is_tab_style_theme");
    }

    public static boolean isThemedEdition() {
        return variantSwitch("is_themed_edition");
    }

    public static boolean isThreeColumnLayout() {
        return variantSwitch("is_three_column_layout");
    }

    public static boolean isTitleButtonVariant() {
        return variantSwitch("is_title_button_variant");
    }

    public static boolean isTitleColorTheme() {
        return variantSwitch("is_title_color_theme");
    }

    public static boolean isTitleMenuDisabled() {
        return variantSwitch("is_title_menu_disabled");
    }

    public static boolean isTitleStyleEnabled() {
        return variantSwitch("is_title_style_enabled");
    }

    public static boolean isTitleTabsSelected() {
        return variantSwitch("is_title_tabs_selected");
    }

    public static boolean isTokenSerialMode() {
        return variantSwitch("is_token_serial_mode");
    }

    public static boolean isToolDealerBuild() {
        return variantSwitch("is_tool_dealer_build");
    }

    public static boolean isTpmsGun() {
        return variantSwitch("is_tpms_gun");
    }

    public static boolean isTpmsGunDevice() {
        return variantSwitch("is_tpms_gun_device");
    }

    public static boolean isTpmsProduct() {
        // False before appContext is set; otherwise AppUtils decides.
        return appContext != null && AppUtils.isTpmsProduct(appContext);
    }

    public static boolean isTwoChannelEdition() {
        return variantSwitch("is_two_channel_edition");
    }

    public static boolean isTwoRowHome() {
        return variantSwitch("is_two_row_home");
    }

    public static boolean isUpgradeTest() {
        // Alias of isBrandedUpgradeTestEnvironment, the flag parsed at start.
        return isBrandedUpgradeTestEnvironment();
    }

    public static boolean isUploadShareMode() {
        return variantSwitch("is_upload_share_mode");
    }

    public static boolean isUsReportStyle() {
        return variantSwitch("is_us_report_style");
    }

    public static boolean isUsbCameraModel() {
        return variantSwitch("is_usb_camera_model");
    }

    public static boolean isUvcCameraModel() {
        return variantSwitch("is_uvc_camera_model");
    }

    public static boolean isUvcEndoscopeModel() {
        return variantSwitch("is_uvc_endoscope_model");
    }

    public static boolean isUvcLensModel() {
        return variantSwitch("is_uvc_lens_model");
    }

    public static boolean isUvcPhotoModel() {
        return variantSwitch("is_uvc_photo_model");
    }

    public static boolean isWhiteStyle() {
        return variantSwitch("is_white_style");
    }

    public static boolean isWhiteTextTheme() {
        return variantSwitch("is_white_text_theme");
    }

    public static boolean isWhiteTheme() {
        return variantSwitch("is_white_theme");
    }

    public static boolean isWideResetProduct() {
        return variantSwitch("is_wide_reset_product");
    }

    public static boolean isX431mrHonorAidtools() {
        // Alias of isX431mrAidtools, the flag parsed at start.
        return isX431mrAidtools();
    }

    public static boolean keepsTabTextSize() {
        return variantSwitch("keeps_tab_text_size");
    }

    public static boolean prefersFiveColumns() {
        return variantSwitch("prefers_five_columns");
    }

    public static boolean reducesFiveColumns() {
        return variantSwitch("reduces_five_columns");
    }

    public static boolean reducesWideColumns() {
        return variantSwitch("reduces_wide_columns");
    }

    public static boolean returnsToHistoryActivity() {
        return variantSwitch("returns_to_history_activity");
    }

    public static boolean shouldHideSessionIcons() {
        return variantSwitch("should_hide_session_icons");
    }

    public static boolean showsBatteryVoltage() {
        return variantSwitch("shows_battery_voltage");
    }

    public static boolean showsPreVoltage() {
        return variantSwitch("shows_pre_voltage");
    }

    public static boolean showsVoltageOnHeader() {
        return variantSwitch("shows_voltage_on_header");
    }

    public static boolean supportsWindowScaling() {
        return variantSwitch("supports_window_scaling");
    }

    public static boolean trimsSpecialIcons() {
        return variantSwitch("trims_special_icons");
    }

    public static boolean useGlideIcons() {
        return variantSwitch("use_glide_icons");
    }

    public static boolean useHeavyResetTip() {
        return variantSwitch("use_heavy_reset_tip");
    }

    public static boolean useObdModel() {
        return variantSwitch("use_obd_model");
    }

    public static boolean useReportActivity() {
        return variantSwitch("use_report_activity");
    }

    public static boolean useTitleTabs() {
        return variantSwitch("use_title_tabs");
    }

    public static boolean useTitleTabsTheme() {
        return variantSwitch("use_title_tabs_theme");
    }

    public static boolean usesIconSizeSetting() {
        return variantSwitch("uses_icon_size_setting");
    }

    public static boolean usesThreePortraitColumns() {
        return variantSwitch("uses_three_portrait_columns");
    }

    // Switches of the diagnose screen (voltage display, variants, exit and resume behaviour).

    public static boolean isVoltageBroadcast() {
        return variantSwitch("is_voltage_broadcast");
    }

    public static boolean isVoltageColorHint() {
        return variantSwitch("is_voltage_color_hint");
    }

    public static boolean isSmartVariant() {
        return variantSwitch("is_smart_variant");
    }

    public static boolean isExitConfirmVariant() {
        return variantSwitch("is_exit_confirm_variant");
    }

    public static boolean isVinScanVariant() {
        return variantSwitch("is_vin_scan_variant");
    }

    public static boolean isVoltageCalibrated() {
        return variantSwitch("is_voltage_calibrated");
    }

    public static boolean isRemoteClient() {
        return variantSwitch("is_remote_client");
    }

    public static boolean isReportOnlyMode() {
        return variantSwitch("is_report_only_mode");
    }

    public static boolean isLocalModeSupported() {
        return variantSwitch("is_local_mode_supported");
    }

    public static boolean isEmbeddedHomeProject() {
        return variantSwitch("is_embedded_home_project");
    }

    public static boolean isImmersiveMode() {
        return variantSwitch("is_immersive_mode");
    }

    public static boolean isThemeSwitchEnabled() {
        return variantSwitch("is_theme_switch_enabled");
    }

    public static boolean isEobdEdition() {
        return variantSwitch("is_eobd_edition");
    }

    public static boolean isResumeSupported() {
        return variantSwitch("is_resume_supported");
    }

    public static Context getContext() {
        // Same object as getAppContext, null until onCreate has set it.
        return getAppContext();
    }

    /** The running application (onCreate stores it as the app context). */
    public static GDApplication getInstance() {
        // Needs appContext to be set; with it still null this throws NullPointerException, and the
        // cast assumes the application context is this class.
        return (GDApplication) appContext.getApplicationContext();
    }

    /** The class name of the page the host shows as home. */
    public static String getHomePageName() {
        // Fixed class name, whatever the configuration says.
        return HomePageActivityNew.class.getName();
    }

    /** Editions that keep a secondary home page store its name under "secondary_homepage". */
    public static boolean hasSecondaryHomepage() {
        // False before appContext is set or when the stored name is empty.
        return appContext != null
                && !TextUtils.isEmpty(PreferenceHelper.getInstance(appContext).getString("secondary_homepage", ""));
    }

    /** The main screen of the launcher app (AppUtils.getLauncherPackage), or this app's own. */
    public static String getLauncherClassName() {
        // getLaunchIntentForPackage returns null when that package is missing or has no launcher
        // activity, so the answer then falls back to MainActivity.
        Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(AppUtils.getLauncherPackage(appContext));
        if (intent != null && intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        return MainActivity.class.getName();
    }

    /** The product type of the configuration ("productType"), kept in the preferences at start. */
    public static String getProductType() {
        // Empty before appContext is set; otherwise the value stored from productType, or the
        // fixed value written for hdPro builds on the PADV device type.
        return appContext == null ? "" : PreferenceHelper.getInstance(appContext).getString("productType", "");
    }


    // ---- switches the diagnosis session reads (each from the configuration, as variantSwitch)

    public static boolean isSpecialPlatform() {
        return variantSwitch("is_special_platform");
    }

    /** Plates of emission (EOBDEVI) checks are converted by the inspection service. */
    public static boolean isPlateConvertEnabled() {
        return variantSwitch("is_plate_convert_enabled");
    }

    /** The vehicle title lists the engine details (year, engine, displacement, cylinders, camshaft). */
    public static boolean isEngineDetailTitle() {
        return variantSwitch("is_engine_detail_title");
    }

    public static boolean isDoipLineExcluded() {
        return variantSwitch("is_doip_line_excluded");
    }

    /** The online programming (flashing) functions stay off whatever the device's platform code. */
    public static boolean isProgrammingDisabled() {
        return variantSwitch("is_programming_disabled");
    }

    public static boolean isSysFunSrvRestricted() {
        return variantSwitch("is_sys_fun_srv_restricted");
    }

    public static boolean isSysFunSrvAllowed() {
        return variantSwitch("is_sys_fun_srv_allowed");
    }

    /** The systems found are saved for the vehicle so that the next diagnosis offers them again. */
    public static boolean isSystemSyncEnabled() {
        return variantSwitch("is_system_sync_enabled");
    }

    /** The factory test of the device is switched on (FactoryTestUtil's configuration key). */
    public static boolean isFactoryTest() {
        // False before appContext is set; otherwise FactoryTestUtil decides.
        return appContext != null && FactoryTestUtil.isEnabled(appContext);
    }

    public static boolean isHomeOnlyEdition() {
        return variantSwitch("is_home_only_edition");
    }

    /** The diagnosis runs as a screen of its own, not hosted by MainActivity. */
    public static boolean isStandalone() {
        return variantSwitch("is_standalone");
    }

    public static boolean isSmallScreen() {
        // Delegates to DeviceUtils2, independent of the configuration.
        return DeviceUtils2.isSmallScreen();
    }

    public static boolean useAlternateDialogStyle() {
        return variantSwitch("use_alternate_dialog_style");
    }

    public static boolean isDirectObdMode() {
        return variantSwitch("is_direct_obd_mode");
    }

    public static boolean isObdOnlyMode() {
        return variantSwitch("is_obd_only_mode");
    }

    public static boolean isWorkOrderEdition() {
        return variantSwitch("is_work_order_edition");
    }

    public static boolean isVendorEdition() {
        return variantSwitch("is_vendor_edition");
    }

    public static boolean isQuickInstallEdition() {
        return variantSwitch("is_quick_install_edition");
    }
}
