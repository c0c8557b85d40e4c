/*
 * Picks which bundled help PDF or training video to open for the running app variant and device,
 * then hands that name to a PdfOpener. The FAQ, video and quick-start entry points, and the
 * product-manual entry point when ERP-coded manuals are off, build a file-name prefix from
 * GDApplication app flags, DeviceUtils2 device checks and stored serial data, then end in
 * openWith. openWith reads the user's viewer preference, picks an opener through createOpener and
 * calls openPdf. Serial-bound manuals go through openDocumentForSerialWithMode, which gets an ERP
 * code on an IO thread, caches it and opens the code-prefixed file on the main thread.
 * buildManualType and getRegionFromCode add model and region suffixes for the HD Pro branches.
 */
package app.help;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import app.locale.LanguageHelper;
import diag.device.serial.SerialChecker;
import e.h.x.a.i0.remote.RemoteApi;
import app.smartlink.SmartLinkLauncher;
import core.kit.pro.activity.help.HelpConstants;
import app.home.TitleFragmentActivity;
import app.config.DeviceUtils2;
import app.config.LoginTools;
import app.util2.AppUtils;
import app.util2.ErpCodeUtil;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 帮助文档启动器
 * 根据不同产品机型打开对应的帮助文档
 */
public class HelpLauncher {
    
    /**
     * True when either lookup finds a non-empty path; the lowercased asset lookup runs first and
     * short-circuits the PathUtils lookup.
     */
    public static boolean hasManual(Context context, String title) {
        return !TextUtils.isEmpty(findDocPathLower(context, title))
                || !TextUtils.isEmpty(findDocPath(context, title));
    }
    
    /**
     * Only the UI language is checked, not the country: Chinese gives "CN" and every other
     * language gives "EN".
     */
    public static String getRegionCode() {
        return "zh".equalsIgnoreCase(LanguageUtil.getLanguage()) ? "CN" : "EN";
    }
    
    /**
     * Chinese becomes "CN" when the country is CN and "FT" for any other country, so zh with TW
     * gives "FT"; other languages are just uppercased, so "de" gives "DE".
     */
    public static String getLocaleTag() {
        String language = LanguageUtil.getLanguage();
        String country = LanguageUtil.getCountry();
        if ("zh".equalsIgnoreCase(language)) {
            language = "CN".equalsIgnoreCase(country) ? "CN" : "FT";
        }
        return language.toUpperCase();
    }
    
    /**
     * Passes the name unchanged, unlike findDocPathLower, so the two lookups can differ in case
     * sensitivity.
     */
    public static String findDocPath(Context context, String filename) {
        return PathUtils.findPath(context, filename, true);
    }
    
    /**
     * The filename must be non-null, because toLowerCase is called on it before the asset lookup.
     */
    public static String findDocPathLower(Context context, String filename) {
        return AppUtils.findAssetPath(context, filename.toLowerCase());
    }
    
    /**
     * viewPreference must be non-null, because a switch on a null String throws
     * NullPointerException. Only "google_docs" can yield the web opener, and only when
     * AppUtils.needsLocalViewer is false; "download" and any unknown value get LocalPdfOpener.
     */
    public static PdfOpener createOpener(Context context, String viewPreference) {
        switch (viewPreference) {
            case "google_docs":
                return AppUtils.needsLocalViewer(context) ? 
                    new LocalPdfOpener() : new WebPdfOpener();
            case "download":
                return new LocalPdfOpener();
            default:
                return new LocalPdfOpener();
        }
    }
    
    /**
     * The "pdf_view_perfer" key is read exactly as spelled, so any writer must use the same key. A
     * thrown exception, a null or an empty value all fall back to "download", so callers never
     * receive an empty preference.
     */
    public static String getPdfViewPreference(Context context) {
        String preference = "";
        try {
            preference = NetworkUtils.getPreference(context, "pdf_view_perfer");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (TextUtils.isEmpty(preference)) {
            preference = "download";
        }
        return preference;
    }
    
    /**
     * Builds prefix + model token + region suffix. For example, a 605 whose Build.DISPLAY lacks
     * "YZP" and whose region code is "5" gives "product_manual_605_hwes" for prefix
     * "product_manual_". The 605, Pro3s and X304 checks detect a domestic system from
     * Build.DISPLAY, while PADV and the new ten-inch model use Build.MODEL.
     */
    public static String buildManualType(String baseType, String prefix) {
        String region;
        
        // 此处的前缀比较结果未被使用
        if (!prefix.equals("product_manual_")) {
            prefix.equals(HelpConstants.helpPrefix);
        }
        
        // 根据设备型号确定地区
        String model = Build.MODEL;
        String systemInfo = Build.DISPLAY;
        
        // The first matching device check wins; a device matching none returns baseType unchanged,
        // so the caller's base name is used as given.
        if (DeviceUtils2.is605()) {
            // A display string containing "YZP" selects the domestic "605_gn" file; any other
            // system derives its suffix from the device region code.
            if (systemInfo.contains("YZP")) {
                Logger.debug("cycode", "设备 605 国内系统");
                region = prefix + "605_gn";
            } else {
                Logger.debug("cycode", "设备 605 海外系统");
                String regionCode = DeviceUtils2.getRegionCode();
                region = prefix + "605_" + 
                    getRegionFromCode(regionCode);
            }
        } else if (DeviceUtils2.isPro3s()) {
            if (systemInfo.contains("X30M")) {
                Logger.debug("cycode", "设备 PRO/PRO3S系列 国内系统");
                region = prefix + "pro3s_gn";
            } else {
                Logger.debug("cycode", "设备 PRO/PRO3S系列 海外系统");
                region = prefix + "pro3s_hw";
            }
        } else if (DeviceUtils2.isX304()) {
            if (systemInfo.contains("304N")) {
                Logger.debug("cycode", "设备 X304 国内系统");
                region = prefix + "x304_gn";
            } else {
                Logger.debug("cycode", "设备 X304 海外系统");
                // Even on an overseas X304 system, a UI language starting with "zh" still selects
                // the domestic "x304_gn" file.
                String language = LanguageUtil.getLanguage().toString();
                if (!language.startsWith("zh")) {
                    region = prefix + "x304_hw";
                } else {
                    region = prefix + "x304_gn";
                }
            }
        } else if (DeviceUtils2.isPadv()) {
            // Here the domestic test is "CN" in the model name rather than in the display string.
            if (model.contains("CN")) {
                Logger.debug("cycode", "设备 PADV 国内系统");
                region = prefix + "padv_gn";
            } else {
                Logger.debug("cycode", "设备 PADV 海外系统");
                region = prefix + "padv_hw";
            }
        } else if (DeviceUtils2.isNewTen()) {
            if (model.contains("CN")) {
                Logger.debug("cycode", "设备 新十寸 国内系统");
                region = prefix + "10c_gn";
            } else {
                Logger.debug("cycode", "设备 新十寸 海外系统");
                String regionCode = DeviceUtils2.getRegionCode();
                region = prefix + "10c_" + getRegionFromCode(regionCode);
            }
        } else {
            return baseType;
        }
        
        return region;
    }
    
    /**
     * A code not listed, including an empty one, falls back to the generic "hw" suffix; for
     * example "1003" gives "hwit" and "7" gives "hw". A null code would throw in the switch.
     */
    private static String getRegionFromCode(String code) {
        // 根据地区代码返回对应的地区后缀
        switch (code) {
            case "1": return "hwde";
            case "5": return "hwes";
            case "4": return "hwfr";
            case "1003": return "hwit";
            default: return "hw";
        }
    }
    
    /**
     * Starts from helpPrefix and lets the first matching app or device branch replace it. For
     * example, a Pro3v5 with SmartLink enabled, not a 605 and with a basic version gives
     * helpPrefix + "_basic_pro5", while a 605 in that branch gives helpPrefix + "pro5". Any
     * exception is printed and nothing is opened.
     */
    public static void openFaq(Activity context) {
        try {
            String faqType = HelpConstants.helpPrefix;
            
            // 根据App类型选择FAQ文件
            if ((GDApplication.isScanPlusXApp() || GDApplication.isOurauto() || AppUtils.isSpecialDevice(context))
                    && DeviceUtils2.isBskModel()) {
                // The app or device flag alone is not enough: the BSK model check must also pass
                // for this branch.
                faqType = HelpConstants.helpPrefix + "bsk_";
            } else if (GDApplication.isPro3v5()) {
                if (SmartLinkLauncher.isSmartLinkEnabled()) {
                    if (DeviceUtils2.is605()) {
                        faqType = HelpConstants.helpPrefix;
                    } else {
                        if (AppUtils.hasBasicVersion(context)) {
                            faqType = HelpConstants.helpPrefix + "_basic_";
                        } else {
                            faqType = HelpConstants.helpPrefix + "bsk_";
                        }
                    }
                    faqType += "pro5";
                } else {
                    faqType = HelpConstants.helpPrefix;
                }
            } else if (GDApplication.isPro3sVplus() || GDApplication.isProsVShown()) {
                if (!DeviceUtils2.isSimpleV4() && !DeviceUtils2.isBskModel()) {
                    faqType = HelpConstants.helpPrefix + "v4_";
                } else {
                    faqType = HelpConstants.helpPrefix;
                }
            } else if (GDApplication.isHdPro()) {
                // helpPrefix is passed as both base and prefix, so a device matching none of
                // buildManualType's checks keeps plain helpPrefix.
                faqType = buildManualType(faqType, HelpConstants.helpPrefix);
            } else if (GDApplication.isPro3sV2()) {
                if (DeviceUtils2.is605()) {
                    faqType = HelpConstants.helpPrefix + "v2_";
                } else {
                    faqType = HelpConstants.helpPrefix;
                }
            } else {
                // In the fallback branch, only a saved serial of type A adds "v4_"; otherwise the
                // plain prefix stays.
                if (ErpCodeUtil.isSavedSerialTypeA()) {
                    faqType = HelpConstants.helpPrefix + "v4_";
                }
            }
            
            Logger.debug("cycode", "type：" + faqType);
            // The title comes from resources, and openWith decides which viewer shows the file.
            openWith(context, faqType, context.getString(R.string.help_common_question_answer));
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * A plain open with no result callback; the -1 request code is not used on the non-result
     * path.
     */
    public static void openDocument(Activity context, String filename, String title) {
        openDocumentWithMode(context, filename, title, false, -1);
    }
    
    /**
     * Always uses CloudPdfOpener and ignores the stored viewer preference, unlike openWith. The
     * fragment path with a request code needs both isForResult and a TitleFragmentActivity;
     * otherwise the request code is dropped and openPdf is used.
     */
    public static void openDocumentWithMode(Activity context, String filename, String title, boolean isForResult, int requestCode) {
        PdfOpener opener = new CloudPdfOpener();
        
        if (isForResult && context instanceof TitleFragmentActivity) {
            opener.openPdfInFragment((TitleFragmentActivity) context, 
                filename, title, requestCode);
        } else {
            opener.openPdf(context, filename, title);
        }
    }
    
    public static void openDocumentForSerial(Activity context, String filename, String title) {
        openDocumentForSerialWithMode(context, filename, title, false, -1);
    }
    
    /**
     * Needs a stored serialNo, and an empty one shows a toast and stops. Login is required only
     * when no ERP code is cached, and a false result from requireLogin aborts. The code is then
     * resolved off the main thread and the result opens "<erpCode>_<filename>".
     */
    public static void openDocumentForSerialWithMode(final Activity context, final String filename, final String title, final boolean isForResult, final int requestCode) {
        final String serialNo = PreferenceHelper.getInstance(context).getString("serialNo");
        if (TextUtils.isEmpty(serialNo)) {
            ToastUtils.showToast(context, R.string.serial_invalid);
            return;
        }
        
        // 先查找本地存储的ERP码
        String erpCode = ErpCodeUtil.readErpCode(serialNo);
        // This cached read only decides whether login is needed; the code is read again inside
        // subscribe.
        if (StringUtil.isEmpty(erpCode)) {
            if (!LoginTools.requireLogin(context, 1)) {
                return;
            }
        }
        
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // 获取ERP码
                String code = ErpCodeUtil.readErpCode(serialNo);
                if (StringUtil.isEmpty(code)) {
                    RemoteApi remote = new RemoteApi(context);
                    // The remote lookup runs on the io scheduler set below, so it never blocks the
                    // UI thread.
                    code = remote.getErpCode(serialNo);
                }
                
                if (StringUtil.isEmpty(code)) {
                    // If both the cache and the remote service come back empty, the localized
                    // erpcode_empty text becomes the error message that onError shows.
                    e.onError(new Throwable(context.getString(R.string.erpcode_empty)));
                } else {
                    // Only a non-empty code is saved, so a failed lookup leaves the cache
                    // untouched and the next call tries the remote service again.
                    e.onNext(code);
                    // 本地保存erpcode
                    ErpCodeUtil.saveErpCode(serialNo, code);
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {}
            
            @Override
            public void onNext(String t) {
                // For example, ERP code "ABC" and filename "manual" give "ABC_manual".
                String fullFilename = t + "_" + filename;
                // The same isForResult and activity-type test as openDocumentWithMode, so the
                // request code reaches the fragment opener only when both hold.
                if (isForResult && context instanceof TitleFragmentActivity) {
                    openDocumentWithMode(context, fullFilename, title, true, requestCode);
                } else {
                    openDocument(context, fullFilename, title);
                }
            }
            
            @Override
            public void onError(Throwable e) {
                // The message is either the erpcode_empty text or the message of whatever the
                // remote call threw.
                ToastUtils.showMessage(context, e.getMessage());
            }
            
            @Override
            public void onComplete() {}
        });
    }
    
    /**
     * On SmartLink-supported devices, the alternate video prefix wins when its lowercase asset
     * exists, or when the primary lowercase asset is missing and PathUtils finds the alternate.
     * Other devices append model tokens instead; for example, an AI system model on a 605 gives
     * trainVideoPrefix + "3s_2.0_". Exceptions are printed and nothing opens.
     */
    public static void openIntroVideo(Activity context) {
        try {
            String videoType;
            
            if (SmartLinkLauncher.isSmartLinkSupported(context)) {
                if (!TextUtils.isEmpty(findDocPathLower(context, HelpConstants.trainVideoAltPrefix)) ||
                    (TextUtils.isEmpty(findDocPathLower(context, HelpConstants.trainVideoPrefix)) &&
                     !TextUtils.isEmpty(findDocPath(context, HelpConstants.trainVideoAltPrefix)))) {
                    videoType = HelpConstants.trainVideoAltPrefix;
                } else {
                    videoType = HelpConstants.trainVideoPrefix;
                }
            } else {
                if (GDApplication.isPro3sVplus() || GDApplication.isProsVShown()) {
                    if (!DeviceUtils2.isSimpleV4() && !DeviceUtils2.isBskModel()) {
                        videoType = HelpConstants.trainVideoPrefix + "v4_";
                    } else {
                        videoType = HelpConstants.trainVideoPrefix;
                    }
                } else if (GDApplication.isAiSystemModel()) {
                    if (DeviceUtils2.is605()) {
                        videoType = HelpConstants.trainVideoPrefix + "3s_2.0_";
                    } else if (DeviceUtils2.isPro3sV1()) {
                        videoType = HelpConstants.trainVideoPrefix + "3s_1.0_";
                    } else {
                        videoType = HelpConstants.trainVideoPrefix;
                    }
                } else {
                    videoType = HelpConstants.trainVideoPrefix;
                }
            }
            
            openWith(context, videoType, context.getString(R.string.train_video_product_introduction));
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * When ERP-coded manuals are supported, all selection below is skipped and the fallback name
     * is opened through the serial flow. Otherwise the first matching branch of the chain wins, so
     * branch order decides the result; for example, EuroTurboII is tested before any other app
     * flag.
     */
    public static void openProductManual(Activity context) {
        if (GDApplication.isSupportManualErpcode()) {
            openDocumentForSerial(context, HelpConstants.productManualFallback, 
                context.getString(R.string.product_manual));
            return;
        }
        
        try {
            String manualType;
            
            String softName = PreferenceHelper.getInstance(context).getString("apk_soft_name");
            
            if (AppUtils.isEuroTurboII(context)) {
                manualType = "product_manual_euroturboii";
            } else if (AppUtils.isSpecialModel(context)) {
                if (DeviceUtils2.isPadv()) {
                    manualType = HelpConstants.productManualPadv;
                } else if (DeviceUtils2.isPro3sV1()) {
                    manualType = HelpConstants.productManualPro3s;
                } else {
                    manualType = "product_manual_";
                }
            } else if (AppUtils.isUsbMode(context)) {
                if (DeviceUtils2.isProFamily()) {
                    manualType = HelpConstants.productManualPro3s;
                } else {
                    manualType = "product_manual_";
                }
            } else if (AppUtils.isV5Basic(context)) {
                manualType = "product_manual_v5_basic_";
            } else if (GDApplication.isScanPlusXApp()) {
                if (DeviceUtils2.isBskModel()) {
                    manualType = "product_manual_bsk_";
                } else if (DeviceUtils2.is8505f()) {
                    manualType = "product_manual_8505f_";
                } else {
                    manualType = "product_manual_";
                }
            } else if (GDApplication.isHdPro()) {
                // The base and prefix are the same, so unmatched devices get plain
                // "product_manual_".
                manualType = buildManualType("product_manual_", "product_manual_");
            } else if (GDApplication.isPro3v5()) {
                if (SmartLinkLauncher.isSmartLinkEnabled()) {
                    if (DeviceUtils2.is605()) {
                        manualType = "product_manual_";
                    } else if (AppUtils.hasBasicVersion(context)) {
                        manualType = "product_manual__basic_";
                    } else {
                        manualType = "product_manual_bsk_";
                    }
                    manualType += "pro5";
                } else {
                    manualType = "product_manual_";
                }
            } else if (GDApplication.isOurauto()) {
                if (DeviceUtils2.isBskModel()) {
                    manualType = "product_manual_bsk_";
                } else {
                    manualType = "product_manual_";
                }
            } else if (ErpCodeUtil.isSavedSerialTypeA()) {
                manualType = "product_manual_v4_";
            } else {
                if (SmartLinkLauncher.isSmartLinkSupported(context)) {
                    // Starts true so devices without a serial check are not blocked; when the
                    // check runs and fails, neither alternate branch can match and
                    // "product_manual_" is used.
                    boolean hasCheckSerial = true;
                    if (AppUtils.hasSerialCheck(context)) {
                        hasCheckSerial = SerialChecker.checkSerial(context, 
                            PreferenceHelper.getInstance(context).getString("serialNo"));
                    }
                    
                    // The alternate manual is chosen when its lowercase asset exists and the
                    // serial check passed.
                    if (!TextUtils.isEmpty(findDocPathLower(context, HelpConstants.productManualAltPrefix)) &&
                        hasCheckSerial) {
                        manualType = HelpConstants.productManualAltPrefix;
                        
                        if (GDApplication.isHdPro() && DeviceUtils2.isPadv() && 
                            !LanguageHelper.isDefaultLocale()) {
                            manualType = HelpConstants.productManualAltPrefix + "padv_";
                        }
                        
                    } else if (TextUtils.isEmpty(findDocPathLower(context, "product_manual_")) &&
                               !TextUtils.isEmpty(findDocPath(context, HelpConstants.productManualAltPrefix)) &&
                               hasCheckSerial) {
                        manualType = HelpConstants.productManualAltPrefix;
                    } else {
                        manualType = "product_manual_";
                    }
                } else {
                    // Without SmartLink support, the app flags choose among v3, v4 and
                    // model-specific names.
                    if (GDApplication.isProsVShown()) {
                        if (!DeviceUtils2.isSimpleV4() && !DeviceUtils2.isBskModel()) {
                            if (DeviceUtils2.isV3Series() || AppUtils.isV3A() || AppUtils.isV3B()) {
                                manualType = "product_manual_v3_";
                            } else {
                                manualType = "product_manual_v4_";
                            }
                        } else {
                            manualType = "product_manual_";
                        }
                    } else if (GDApplication.isPro3sVplus()) {
                        if (!DeviceUtils2.isSimpleV4() && !DeviceUtils2.isBskModel()) {
                            // Non-simple V4 devices split by chip model, so an 8505f gets
                            // "product_manual_v4_8505f_" and any other gets the 8504 name.
                            manualType = DeviceUtils2.is8505f() ? "product_manual_v4_8505f_" : "product_manual_v4_8504_";
                        } else {
                            manualType = "product_manual_";
                        }
                    } else if (GDApplication.isPro3sV2()) {
                        if (DeviceUtils2.is605()) {
                            manualType = "product_manual_v2_";
                        } else {
                            manualType = "product_manual_";
                        }
                    } else if (!DeviceUtils2.isSimpleV4()) {
                        if (GDApplication.isProsV4Project()) {
                            manualType = DeviceUtils2.is8505f() ? "product_manual_v4_8505f_" : "product_manual_v4_";
                        } else if (GDApplication.isPro3sAuscan()) {
                            if (DeviceUtils2.is605()) {
                                manualType = "product_manual_v4_605f_";
                            } else if (DeviceUtils2.isV3Series()) {
                                manualType = "product_manual_v4_304f_";
                            } else if (DeviceUtils2.isBskModel()) {
                                manualType = "product_manual_bsk_";
                            } else {
                                manualType = "product_manual_";
                            }
                        } else if ("CRPMOT_IV_APP".equals(softName)) {
                            manualType = "product_manual_fullfunction_";
                        } else {
                            manualType = "product_manual_";
                        }
                    } else {
                        manualType = "product_manual_";
                    }
                }
            }
            
            Logger.debug("cycode", "pdfType：" + manualType);
            // Ends like the FAQ path: the viewer preference read in openWith picks the opener.
            openWith(context, manualType, context.getString(R.string.product_manual));
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Only a saved type A serial switches to "quickstart_v4_". Unlike the other entry points, this
     * one has no try block, so exceptions reach the caller.
     */
    public static void openQuickStart(Activity context) {
        String startType = "quickstart_";
        
        if (ErpCodeUtil.isSavedSerialTypeA()) {
            startType = "quickstart_" + "v4_";
        }
        
        openWith(context, startType, context.getString(R.string.help_quick_start));
    }
    
    /**
     * 使用指定pdf阅读器打开文档
     */
    public static void openWith(Activity context, String filename, String title) {
        // The preference is read on every call, so a changed setting applies to the next document
        // opened.
        PdfOpener opener = createOpener(context, getPdfViewPreference(context));
        opener.openPdf(context, filename, title);
    }
    
    /**
     * 使用指定pdf阅读器打开文档（支持结果回调）
     */
    public static void openWithResult(TitleFragmentActivity context, String filename, String title, int requestCode) {
        // Same viewer choice as openWith, but it opens in a fragment so the activity can receive a
        // result for requestCode.
        PdfOpener opener = createOpener(context, getPdfViewPreference(context));
        opener.openPdfInFragment(context, filename, title, requestCode);
    }
}
