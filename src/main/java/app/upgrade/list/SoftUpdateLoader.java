/*
 * Builds the list of software updates offered for one product by querying several server endpoints
 * in parallel and merging their answers into the fragment's lists. startLoad uses device edition
 * and brand checks to pick which numeric request types apply and to count the latch countdowns
 * they will produce, then runs that plan on a one-thread executor while holding lock.
 * requestSoftByType runs each query on an RxJava io thread and handles the answer on the main
 * thread, where a merge step adds SoftItem entries and counts the shared latch down. Once every
 * countdown arrives, the worker calls fragment.refreshUpgradeData. loadUrls and
 * resolveMaxOldVersion supply the URLs, language ids and installed versions each query needs.
 */
package app.upgrade.list;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeFragmentForPro;
import com.renvenix.x431pro.module.upgrade.model.RemindList;
import com.renvenix.x431pro.utils.db.CarIconDao;

import base.config.ApiKey;
import app.common.config.BreakpointUrls;
import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import app.log.Logger;
import core.util.ToastUtils;
import common.util.lang.LanguageConstants;
import app.core.base.util.lang.LanguageUtil;
import diag.device.serial.SerialChecker;
import app.diag.location.model.LocationInfo;
import app.activity.guard.ActivityGuard;
import app.diagnose.bind.SkipFileNames;
import app.config.DeviceUtils2;
import e.h.x.f.mycar.action.SoftApiClient;
import app.module.upgrade.model.CarDivisionSoft;
import app.module.upgrade.model.DiagSoftPackResponse;
import app.module.upgrade.model.IncrSoftResponse;
import app.module.upgrade.model.IncrementInfo;
import app.module.upgrade.model.PublicSoftDetail;
import app.module.upgrade.model.PublicSoftLatestResponse;
import app.module.upgrade.model.SmartSelectionResponse;
import app.util2.soft.SoftItem;
import app.module.upgrade.model.SoftUpdateInfo;
import app.module.upgrade.model.SysFuncVnDetail;
import app.module.upgrade.model.UpdateInfoResponse;
import app.module.upgrade.model.X431PadDtoResponse;
import app.core.pro.module.soft.model.X431PadSoftResponse;
import app.module.upgrade.pub.LicenseResponse;
import app.module.upgrade.pub.PublicSoftInfo;
import app.module.upgrade.pub.PublicZenlaNoResponse;
import app.module.upgrade.pub.PublicSoftResponseWrapper;
import app.module.upgrade.pub.StatusResponse;
import app.api.BaseResponse;
import app.chery.report.FileUtils;
import app.settings.ConfigStore;
import app.util2.AppUtils;
import app.util2.PathUtils;
import app.core.pro.utils.ProductConfig;
import app.util2.StringUtils;
import app.util2.db.CarIcon;
import app.util2.db.VersionRecord;
import e.h.x.h.m2.j.DatabaseManager;
import app.core.pro.util.brand.BrandResolver;
import app.ui.dialog.ProgressDialogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The mutable fields are per-load state, read and written by the executor thread, the io threads
 * and the main thread. A new startLoad overwrites productId, location and flags, and each
 * request's loadUrls call rewrites the URL and language fields.
 */
public class SoftUpdateLoader {
    public Activity activity;
    public SoftApiClient apiClient;
    /**
     * Supplies the soft service used by types 1102, 2100 and 3005, installed versions for public
     * tools, initSoftItems for the full list, and the public-mode incremental query and merge
     * through queryZenlaNo and collectZenlaNo.
     */
    public UpgradeListManager callback;
    /**
     * When true, incremental items from type 2101 outside public mode download from serverUrl
     * instead of downloadUrl.
     */
    public boolean isOverrideUrl;
    /**
     * Receives what-code 5 for incremental responses with code -1 and 11 for code 667, 13 when the
     * incremental query reports isCDNWork "3", and 9 when startLoad finds no network.
     * collectZenlaNo is also handed this handler together with code 5.
     */
    public Handler handler;
    /**
     * Owns the lists that results are merged into, plus the selection, edit, search and expiry
     * flags set while items are processed.
     */
    public UpgradeFragmentForPro fragment;
    /**
     * The worker holds this for a whole load, through latch.await, so a second startLoad's worker
     * cannot build a new latch or queue while the first is still waiting.
     */
    public final Object lock = new Object();
    /**
     * Created with one thread on the first startLoad and then reused, so queued loads run strictly
     * one after another.
     */
    public ScheduledThreadPoolExecutor executor;
    /**
     * The worker sets this to the number of expected countdowns before any request of that load
     * starts. onNext, onError and the merge helpers count it down, and null checks cover requests
     * made before any load has created it.
     */
    public CountDownLatch latch;
    /** The types a load asks for while it counts them; they start once its latch exists, so no answer is lost. */
    private List<Integer> queuedTypes;

    public final int maxSteps = 13;
    public final int minSteps = 5;
    public final int midSteps = 11;


    /**
     * defaultUrl is stamped on public-tool items and passed to initSoftItems. downloadUrl and
     * serverUrl serve incremental items, and mirrorUrl goes to the public-mode incremental query.
     */
    public String defaultUrl;
    public String downloadUrl;
    public String serverUrl;
    /**
     * fileServerUrl is the download URL for type 3003 items, except LUDC, which uses
     * fileServerBackupUrl.
     */
    public String fileServerUrl;
    public String fileServerBackupUrl;
    public String mirrorUrl;
    /**
     * Numeric language id string set by loadUrls. Every public-tool query parses it with
     * Integer.parseInt; a non-numeric value is swallowed by that branch's catch and leaves the
     * result null.
     */
    public String region;

    /**
     * Language id sent with list queries. It equals region only for simplified Chinese; in every
     * other case region is the default language id.
     */
    public String langCode;
    /**
     * Product serial for the current load. In token serial public mode the 2100 and 2101 branches
     * replace it with the stored token serial, and later requests then use that serial.
     */
    public String productId;
    /**
     * Device location as strings from MainActivity.getLocation, sent with the full and incremental
     * list queries. When no location is available, the values from an earlier load are kept.
     */
    public String longitude;
    public String latitude;
    /**
     * isFirstLoad limits type 2102 to first loads, and isCheckedByDefault adds type 3007. Both are
     * reused when a license answer restarts the load.
     */
    public boolean isFirstLoad;
    public boolean isCheckedByDefault;

    /**
     * Installed version per package id. resolveMaxOldVersion fills it from io threads and the main
     * thread, which is why the constructor builds it as a synchronized map.
     */
    public Map<String, String> versionCache;


    public SoftUpdateLoader(Activity activity, UpgradeListManager callback, boolean isOverrideUrl, Handler handler, UpgradeFragmentForPro fragment) {
        this.activity = activity;
        this.apiClient = new SoftApiClient(activity);
        this.callback = callback;
        this.isOverrideUrl = isOverrideUrl;
        this.handler = handler;
        this.fragment = fragment;
        this.versionCache = Collections.synchronizedMap(new HashMap<String, String>());
    }

    /**
     * Merges a non-public incremental answer (type 2101) into targetList. With code 0, each item
     * not already present by equals is appended in server order. For any other code: -1 posts what
     * 5 and, since it is not 667, also shows the server message; 667 posts what 11 without a
     * toast; other codes only toast. The latch is counted down once whether the answer was null,
     * failed or merged.
     */
    public final synchronized void mergeIncrZenlaNo(int softType, Object responseObject, List<SoftItem> targetList) {
        if (responseObject != null) {
            IncrSoftResponse response = (IncrSoftResponse) responseObject;
            if (response.getCode() == 0) {
                List<SoftItem> zenlaNo = response.getX431PadSoftIncrList();
                if (zenlaNo != null && targetList != null) {
                    // Locks the list itself, the same monitor that the other merges into the
                    // fragment's lists use.
                    synchronized (targetList) {
                        for (SoftItem item : zenlaNo) {
                            if (targetList.contains(item)) {
                                continue;
                            }
                            targetList.add(item);
                        }
                    }
                }
            } else {
                if (-1 == response.getCode()) {
                    Message msg = handler.obtainMessage(5, 0, 0);
                    handler.sendMessage(msg);
                }
                if (667 == response.getCode()) {
                    Message msg = handler.obtainMessage(11, 0, 0);
                    handler.sendMessage(msg);
                } else {
                    ToastUtils.show(activity, response.getMessage());
                }
            }
        }

        // Counting down even for a null or failed answer keeps the worker's await from waiting on
        // this type.
        if (null != latch) {
            latch.countDown();
        }
    }

    /**
     * Turns a latest-version answer for one public tool into a single SoftItem and appends it to
     * targetList, and also to fusionList in fusion mode. Only a code-0 answer with a detail adds
     * an item. Every call, including one with a null answer, counts the latch down once.
     */
    public final synchronized void addLatestPublicSoft(int softType, Object responseObject, List<SoftItem> targetList, List<SoftItem> fusionList) {
        if (responseObject != null) {
            PublicSoftLatestResponse response = (PublicSoftLatestResponse) responseObject;
            if (response.getCode() == 0) {
                PublicSoftDetail publicSoftDetail = response.getPublicSoftLatestVersionDetail();
                if (publicSoftDetail != null) {
                    SoftItem latestSofItem = new SoftItem();
                    latestSofItem.setVersionDetailId(publicSoftDetail.getPubVersionDetailId() + "");
                    latestSofItem.setSoftName(publicSoftDetail.getSoftName());
                    latestSofItem.setSoftPackageID(publicSoftDetail.getSoftPackageID());
                    // Server versions arrive without a prefix, so "1.02" becomes "V1.02", the same
                    // V-prefixed form the installed versions are compared in.
                    latestSofItem.setVersionNo("V" + publicSoftDetail.getVersionNo());
                    latestSofItem.setLanId(publicSoftDetail.getLanId());
                    latestSofItem.setUniversalTool(true);
                    latestSofItem.setSoftExplain(publicSoftDetail.getRemark());
                    // The box and link system and software packages get type 5, and the CAN tool
                    // gets type 2; both are marked must. Every other tool is type 1. The package
                    // id match ignores letter case.
                    if (latestSofItem.getSoftPackageID().equalsIgnoreCase("Smartbox3_System_Update_File")
                            || latestSofItem.getSoftPackageID().equalsIgnoreCase("Smartbox3_System_Update_File_Station")
                            || latestSofItem.getSoftPackageID().equalsIgnoreCase("Smartbox3_Software_Update_File")
                            || latestSofItem.getSoftPackageID().equalsIgnoreCase("Smartbox3_Software_Update_File_Station")
                            || latestSofItem.getSoftPackageID().equalsIgnoreCase("SmartLink_C_System_APP")
                            || latestSofItem.getSoftPackageID().equalsIgnoreCase("SmartLink_C_APP")) {
                        latestSofItem.setType(5);
                        latestSofItem.setMust(true);
                    } else if (latestSofItem.getSoftPackageID().equalsIgnoreCase("Download_Smartlink_CANTool")) {
                        latestSofItem.setMust(true);
                        latestSofItem.setType(2);
                    } else {
                        latestSofItem.setType(1);
                    }
                    // The installed version comes from the callback, keyed by package id and the
                    // current productId, not from resolveMaxOldVersion's cache.
                    String oldVersion = callback.getSoftVersion(latestSofItem.getSoftPackageID(), productId);
                    latestSofItem.setMaxOldVersion(oldVersion);
                    latestSofItem.setFileSize(publicSoftDetail.getFileSize());
                    // When StringUtils.isUpToDate holds for the server and installed versions, the
                    // item starts checked and flagged latest. Otherwise it is marked must, so an
                    // outdated tool is forced whatever its type.
                    if (StringUtils.isUpToDate(latestSofItem.getVersionNo(), oldVersion)) {
                        latestSofItem.setChecked(true);
                        latestSofItem.setLatestVersion(true);
                    } else {
                        latestSofItem.setMust(true);
                    }
                    // Public tools download from defaultUrl as set by the most recent loadUrls
                    // call.
                    latestSofItem.setUrl(defaultUrl);
                    // A null targetList drops the item, but the countdown below still happens. In
                    // fusion mode, fusionList must be non-null.
                    if (null != targetList) {
                        synchronized (targetList) {
                            targetList.add(latestSofItem);
                            if (GDApplication.isFusionMode()) {
                                fusionList.add(latestSofItem);
                            }
                        }
                    }

                }
            }
        }

        if (null != latch) {
            latch.countDown();
        }
    }

    /**
     * Returns the installed version of a package and caches the answer per functionId; callers in
     * this class pass the package id as both softId and functionId. On a miss it first backfills a
     * database record for the UpdateUrlConstants package. It then asks BrandResolver by language,
     * retries with a fallback language, and clears the "V00.00" placeholder. For specialConfig "2"
     * it reads a version file instead. An empty string means not installed, and that answer is
     * cached too.
     */
    public final String resolveMaxOldVersion(String softId, String languageCode, String specialConfig, String functionId, String productId) {
        // An empty cached string is non-null, so a package once found missing is answered from the
        // cache without touching the disk or database again.
        if (versionCache.get(functionId) != null) {
            return versionCache.get(functionId);
        } else {
            String lang = LanguageUtil.getLanguageCode(languageCode);
            String softMaxOldVersion = "";
            // When the database lacks this package but its directory and version file exist under
            // the soft root, the default version found there is registered first. That lets the
            // max-version lookups below see it.
            if (SkipFileNames.UpdateUrlConstants.equals(softId)) {
                CarIcon dbRecord = DatabaseManager.getInstance(activity).getDaoSession().getCarIconDao().findSoft(productId, SkipFileNames.UpdateUrlConstants, null);
                if (dbRecord == null) {
                    String defaultPathPrefix = PathUtils.join(PathUtils.getSoftRootPath(activity, productId), SkipFileNames.UpdateUrlConstants);
                    if (!TextUtils.isEmpty(BrandResolver.getInstance(activity).findVersionFile(defaultPathPrefix, SkipFileNames.UpdateUrlConstants)) && new File(defaultPathPrefix).exists()) {
                        String defVersion = BrandResolver.getInstance(activity).getDefaultVersion(defaultPathPrefix, SkipFileNames.UpdateUrlConstants);
                        if (!TextUtils.isEmpty(defVersion)) {
                            BrandResolver.getInstance(activity).saveSoftRecord(productId, SkipFileNames.UpdateUrlConstants, PathUtils.join(defaultPathPrefix, defVersion), null);
                        }
                    }
                }
            }

            // LUDC is looked up without a language; every other package uses the language code
            // from getLanguageCode.
            if ("LUDC".equals(softId)) {
                softMaxOldVersion = BrandResolver.getInstance(activity).getMaxVersion(productId, softId);
            } else {
                softMaxOldVersion = BrandResolver.getInstance(activity).getMaxVersionByLanguage(productId, softId, lang);
            }
            // fall back to the other language code when nothing is recorded for the first one
            if (TextUtils.isEmpty(softMaxOldVersion)) {
                lang = LanguageUtil.getFallbackLanguageCode(languageCode);
                softMaxOldVersion = BrandResolver.getInstance(activity).getMaxVersionByLanguage(productId, softId, lang);
            }
            // A recorded "V00.00" in any letter case counts as not installed, so "v00.00" becomes
            // "".
            if (!TextUtils.isEmpty(softMaxOldVersion) && softMaxOldVersion.compareToIgnoreCase("V00.00") == 0) {
                softMaxOldVersion = "";
            }
            // specialConfig "2" is the refType of incremental items. Their version is read from a
            // file at the soft root joined with functionId, and this replaces the database answer
            // even when the read comes back empty. If it is empty, the same read is tried under
            // the soft root with "HEAVYDUTY" appended directly, without a separator.
            if ("2".equals(specialConfig)) {
                String softPath = PathUtils.getSoftRootPath(activity, productId);
                if (!StringUtils.isEmpty(softPath)) {
                    String pathStoreVersion = PathUtils.join(softPath, functionId);
                    if (!StringUtils.isEmpty(pathStoreVersion)) {
                        softMaxOldVersion = BrandResolver.getInstance(activity).readVersion(pathStoreVersion);
                        if (StringUtils.isEmpty(softMaxOldVersion)) {
                            String fleetPath = softPath + "HEAVYDUTY";
                            if (!StringUtils.isEmpty(fleetPath)) {
                                String pathFleetVersion = PathUtils.join(fleetPath, functionId);
                                softMaxOldVersion = BrandResolver.getInstance(activity).readVersion(pathFleetVersion);
                                StringUtils.isEmpty(softMaxOldVersion);
                            }
                        }
                    }
                }
            }
            // Nothing in this class removes cache entries, so an install made after this lookup is
            // not reflected in this loader's answers.
            versionCache.put(functionId, softMaxOldVersion);
            return softMaxOldVersion;
        }
    }

    /**
     * Recomputes language ids and download URLs from the locale, preferences and ConfigStore.
     * Every request branch calls it first from its io thread, and synchronized keeps those calls
     * from interleaving. forceWait is true only for types 2100 and 2101; in public soft mode it
     * selects the fixed BreakpointUrls endpoints instead of configured ones. Each getUrl call sits
     * in its own try, so a RequestException leaves that field with its previous value.
     */
    public final synchronized void loadUrls(boolean forceWait) {
        String language = LanguageUtil.getLanguage();
        // Chinese locales map by country: TW and HK/MO use their own language ids with the default
        // region, and any other country uses the simplified id for both. Other languages use their
        // own id with the default region.
        if (language.equalsIgnoreCase("zh")) {
            if (LanguageUtil.getCountry().equalsIgnoreCase("TW")) {
                langCode = LanguageUtil.getLanguageId(LanguageConstants.ZH_TW);
                region = LanguageUtil.getLanguageId(LanguageConstants.DEFAULT);
            } else if (LanguageUtil.getCountry().equalsIgnoreCase("HK") || LanguageUtil.getCountry().equalsIgnoreCase("MO")) {
                langCode = LanguageUtil.getLanguageId(LanguageConstants.ZH_HK);
                region = LanguageUtil.getLanguageId(LanguageConstants.DEFAULT);
            } else {
                langCode = LanguageUtil.getLanguageId(LanguageConstants.ZH_CN);
                region = langCode;
            }
        } else {
            langCode = LanguageUtil.getLanguageId(LanguageUtil.getLanguage());
            region = LanguageUtil.getLanguageId(LanguageConstants.DEFAULT);
        }

        // Only the resume branch consults this; older serials keep the non-resume public-soft key
        // there.
        boolean isSerialOldProduct = SerialChecker.isOldSerial(activity, productId);
        ConfigStore store = ConfigStore.getInstance(activity);
        // With the resume preference on, the resume variants of the download keys are used, except
        // for older serials as noted above.
        if (PreferenceHelper.getInstance(activity).getBoolean("enable_breakpointresume", false)) {
            try {
                if (GDApplication.isPublicSoftMode() && forceWait) {
                    defaultUrl = GDApplication.isTokenSerialMode() ? BreakpointUrls.TOKEN_PUBLIC_SOFT_URL : BreakpointUrls.PUBLIC_SOFT_URL;
                } else if (isSerialOldProduct) {
                    defaultUrl = store.getUrl(ApiKey.DOWNLOAD_PUBLIC_SOFT);
                } else {
                    // Serials starting with "96064" use their own key and fall back to a built-in
                    // endpoint when the key has no value.
                    if (productId != null && productId.startsWith("96064")) {
                        defaultUrl = store.getUrl("downloadPublicSoftWsNew");
                        if (TextUtils.isEmpty(defaultUrl)) {
                            defaultUrl = "http://download.example/public/downloadPublicSoftWsNew.action";
                        }
                    } else {
                        defaultUrl = store.getUrl(ApiKey.DOWNLOAD_PUBLIC_SOFT_RESUME);
                    }
                }
            } catch (RequestException e) {
                e.printStackTrace();
            }
            // mirrorUrl is assigned only in forced public mode; any other call leaves whatever
            // value an earlier call stored.
            try {
                if (GDApplication.isPublicSoftMode() && forceWait) {
                    if (GDApplication.isTokenSerialMode()) {
                        downloadUrl = BreakpointUrls.TOKEN_SOFT_URL;
                        mirrorUrl = BreakpointUrls.TOKEN_MIRROR_URL;
                    } else {
                        downloadUrl = BreakpointUrls.SOFT_URL;
                        mirrorUrl = BreakpointUrls.MIRROR_URL;
                    }
                } else {
                    downloadUrl = store.getUrl(ApiKey.DOWNLOAD_SOFT_RESUME);
                }
            } catch (RequestException e) {
                e.printStackTrace();
            }
        } else {
            // Without resume, the same forced-public choices apply, and here mirrorUrl is also set
            // alongside defaultUrl. Otherwise the plain download keys are used.
            try {
                if (GDApplication.isPublicSoftMode() && forceWait) {
                    if (GDApplication.isTokenSerialMode()) {
                        defaultUrl = BreakpointUrls.TOKEN_PUBLIC_SOFT_URL;
                        mirrorUrl = BreakpointUrls.TOKEN_MIRROR_URL;
                    } else {
                        defaultUrl = BreakpointUrls.PUBLIC_SOFT_URL;
                        mirrorUrl = BreakpointUrls.MIRROR_URL;
                    }
                } else {
                    defaultUrl = store.getUrl(ApiKey.DOWNLOAD_PUBLIC_SOFT);
                }
            } catch (RequestException e) {
                e.printStackTrace();
            }
            try {
                if (GDApplication.isPublicSoftMode() && forceWait) {
                    if (GDApplication.isTokenSerialMode()) {
                        downloadUrl = BreakpointUrls.TOKEN_SOFT_URL;
                        mirrorUrl = BreakpointUrls.TOKEN_MIRROR_URL;
                    } else {
                        downloadUrl = BreakpointUrls.SOFT_URL;
                        mirrorUrl = BreakpointUrls.MIRROR_URL;
                    }
                } else {
                    downloadUrl = store.getUrl(ApiKey.DOWNLOAD_SOFT);
                }
            } catch (RequestException e) {
                e.printStackTrace();
            }
        }
        // serverUrl always uses the resume key, whatever the preference says. Incremental items
        // use it when isOverrideUrl is set, or when a matching increment is not served over CDN.
        try {
            serverUrl = store.getUrl(ApiKey.DOWNLOAD_SOFT_RESUME);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        // Both file-server URLs share one try, so if the first lookup fails, the backup URL also
        // keeps its old value.
        try {
            fileServerUrl = store.getUrl(ApiKey.DOWNLOAD_SYS_FUNC_SOFT);
            fileServerBackupUrl = store.getUrl(ApiKey.DOWNLOAD_LUDC_SOFT);
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts a load from the main thread. Without a network it posts what 9, and when either
     * ActivityGuard code reports blocked it returns silently. Otherwise it clears the fragment's
     * lists, stores the product, location and flags, and hands the Runnable below to the executor,
     * so the call returns before any request starts.
     */
    public synchronized void startLoad(final String productId, final boolean isFirstLoad, final boolean isCheckedByDefault) {
        if (DeviceUtils2.isNetworkAvailable(activity)) {
            if (!ActivityGuard.isBlocked(10000)) {
                if (!ActivityGuard.isBlocked(600017)) {
                    fragment.clearSoftLists();
                    this.productId = productId;
                    MainActivity parentActivity = (MainActivity) activity.getParent();
                    // Location is optional. When it is null, the coordinates stay as the last load
                    // left them, which is null before any load.
                    LocationInfo info = MainActivity.getLocation();
                    if (info != null) {
                        longitude = String.valueOf(info.getLon());
                        latitude = String.valueOf(info.getLat());
                    }
                    this.isFirstLoad = isFirstLoad;
                    this.isCheckedByDefault = isCheckedByDefault;
                    // The worker counts the expected countdowns in inc while queueing request
                    // types, then creates the latch, starts the queued requests and blocks until
                    // every countdown arrives. inc must equal the number of countdowns those
                    // requests produce. A type named by several matching blocks below is requested
                    // and counted once per block.
                    final Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            synchronized (lock) {
                                // When the fragment reports that no remote load is needed, only
                                // the local-data flag is set; no latch is created and no request
                                // starts.
                                if (fragment.shouldLoadRemote()) {
                                    // number of latch count downs expected from the requests started below
                                    int inc = 0;
                                    // While queuedTypes is non-null, requestSoftByType only
                                    // records types during this counting pass.
                                    queuedTypes = new ArrayList<>();
                                    // Walks 2100 through 2110, or through 2111 when an endoscope
                                    // is supported. Each type not skipped below is queued and
                                    // counted once.
                                    for (int type = 2100; type <= (DeviceUtils2.isEndoscopeSupported() ? 2111 : 2110); type++) {
                                        // 2106 to 2108 are skipped only when all three hold: not
                                        // the small-car edition, a licensed copy, and not a pad
                                        // build with pad tools allowed.
                                        if (type == 2108
                                                   || type == 2107
                                                   || type == 2106) {
                                            if (!DeviceUtils2.isSmallCarEdition()
                                                        && FileUtils.isLicensedCopy(activity)
                                                        && !(AppUtils.isPadBuild() && AppUtils.isPadToolsAllowed(activity))) {
                                                continue;
                                            }
                                        }


                                        // 2109 is skipped on the simple small-car edition.
                                        if (type == 2109
                                                    && DeviceUtils2.isSmallCarEdition()
                                                    && AppUtils.isSimpleEdition(activity)) {
                                            continue;
                                        }


                                        // 2102 is requested only on a first load.
                                        if (type == 2102
                                                    && !isFirstLoad) {
                                            continue;
                                        }

                                        // In token serial public mode 2101 is chained from the
                                        // 2100 result, so only its countdown is counted here.
                                        if (type == 2101 && GDApplication.isTokenSerialMode() && GDApplication.isPublicSoftMode()) {
                                            inc++;
                                            continue;
                                        }

                                        if (AppUtils.isLockScreenEdition(activity) && 2119 == type) {
                                            continue;
                                        }

                                        if (DeviceUtils2.isEvEdition() && type == 2206) {
                                            continue;
                                        }
                                        inc++;
                                        requestSoftByType(type);
                                    }

                                    // From here on, types outside the loop are added by edition
                                    // and brand checks, and each check adds to inc exactly the
                                    // number of requests it makes.
                                    if (AppUtils.isMobileToolBrand(activity) || AppUtils.isNoEndoscopeBrand(activity) || AppUtils.isMobileToolPartnerBrand(activity)) {
                                        inc++;
                                        requestSoftByType(2212);
                                    }


                                    if (AppUtils.isRedToolsBrand(activity) || AppUtils.isRedToolsPartnerBrand(activity)
                                                || AppUtils.isRedToolsResellerBrand(activity) || AppUtils.isRedToolsDealerBrand(activity)
                                                || AppUtils.isRedToolsRetailBrand(activity)
                                                || AppUtils.isRedToolsOnlyBrand(activity) || GDApplication.isRedToolsDevice()
                                                || GDApplication.isRedToolsDeviceV2()) {
                                        inc++;
                                        requestSoftByType(2206);
                                    }

                                    // Pad editions with tools enabled and none of the listed brand
                                    // or edition exclusions get the 2118, 2210 and 2216 tools.
                                    if (!AppUtils.isNoToolsBrand(activity) && !AppUtils.isSimpleEdition(activity)
                                                && GDApplication.isDiagOnlyEdition() == false && DeviceUtils2.isPadEdition()
                                                && !GDApplication.isOemBuild()
                                                && !DeviceUtils2.isSensorEdition() && !AppUtils.isClampOnlyBrand(activity)
                                                && !GDApplication.isNoSensorEdition()
                                                && !GDApplication.isSensorScopeEdition() && !AppUtils.isSensorScopeBrand(activity)
                                                && !AppUtils.isRedToolsOnlyBrand(activity)
                                                && !AppUtils.isEuroCatBrand(activity)
                                                && !GDApplication.isRedToolsDevice()
                                                && !GDApplication.isRedToolsDeviceV2()
                                        ) {
                                        inc += 3;
                                        requestSoftByType(2118);
                                        requestSoftByType(2210);
                                        requestSoftByType(2216);
                                    }

                                    // The all-tools edition requests the same three types. When
                                    // the block above also matched, they run twice and are counted
                                    // twice.
                                    if (GDApplication.isAllToolsEdition()) {
                                        inc += 3;
                                        requestSoftByType(2118);
                                        requestSoftByType(2210);
                                        requestSoftByType(2216);

                                    }

                                    if ((GDApplication.isSensorScopeEdition() || AppUtils.isSensorScopeBrand(activity)) && DeviceUtils2.isPadEdition() &&
                                                GDApplication.isDiagOnlyEdition() == false) {
                                        inc += 2;
                                        requestSoftByType(2118);
                                        requestSoftByType(2216);
                                    }

                                    if (AppUtils.isNewEnergyBrand(activity)) {
                                        inc += 2;
                                        requestSoftByType(2215);
                                        requestSoftByType(2214);
                                    }

                                    if (GDApplication.isNewEnergyEdition() && !GDApplication.isLegacyPadEdition() && !AppUtils.isConnectAppBrand(activity) && !GDApplication.isConnectAppEdition()) {
                                        inc += 3;
                                        requestSoftByType(2216);
                                        requestSoftByType(2215);
                                        requestSoftByType(2214);
                                    }

                                    if (AppUtils.isScopeBrand(activity) || AppUtils.isScopeOnlyBrand(activity)) {
                                        inc++;
                                        requestSoftByType(2216);
                                    }

                                    if (AppUtils.isToolKitBrand(activity) && DeviceUtils2.isSmallCarEdition()) {
                                        inc += 3;
                                        requestSoftByType(2216);
                                        requestSoftByType(2118);
                                        requestSoftByType(2106);
                                    }

                                    if (AppUtils.isScopeEuroCatBrand(activity)) {
                                        inc += 2;
                                        requestSoftByType(2216);
                                        requestSoftByType(2218);
                                    }

                                    if (DeviceUtils2.isPadFiveDevice(activity)) {
                                        inc += 3;
                                        requestSoftByType(2215);
                                        requestSoftByType(2214);
                                        requestSoftByType(2118);
                                    }

                                    // && binds tighter than ||, so isMeterBrand alone is enough to
                                    // request 2215, 2214 and 2213, whatever the pad and edition
                                    // checks say.
                                    if (DeviceUtils2.isPadEdition()
                                                && !GDApplication.isOemBuild() && !AppUtils.isNoMeterBrand(activity)
                                                && !GDApplication.isNoMeterEdition() && !GDApplication.isRedToolsDevice()
                                                && !AppUtils.isNoClampBrand(activity)
                                                && !AppUtils.isRedToolsBrand(activity)
                                                && !AppUtils.isSimpleEdition(activity)
                                                && !GDApplication.isDiagOnlyEdition()
                                                && !GDApplication.isRedToolsDeviceV2() && !AppUtils.isNoToolsBrand(activity)
                                                || AppUtils.isMeterBrand(activity)) {
                                        inc += 3;
                                        requestSoftByType(2215);
                                        requestSoftByType(2214);
                                        requestSoftByType(2213);
                                    }

                                    // Red-tools brands always request 2213, and non-clamp editions
                                    // also request 2215 and 2214. That is why inc grows by three
                                    // in one case and by one in the other.
                                    if (AppUtils.isRedToolsBrand(activity)) {
                                        if (!DeviceUtils2.isClampEdition()) {
                                            inc += 3;
                                            requestSoftByType(2215);
                                            requestSoftByType(2214);
                                        } else {
                                            inc++;
                                        }
                                        requestSoftByType(2213);
                                    }

                                    // As in the meter block, isClampOnlyBrand alone enables this
                                    // block through the trailing ||.
                                    if (DeviceUtils2.isClampEdition()
                                                && !GDApplication.isNoMeterEdition()
                                                && !AppUtils.isNoClampBrand(activity)
                                                && !AppUtils.isRedToolsBrand(activity)
                                                && !AppUtils.isNoCurrentClampBrand(activity)
                                                && !GDApplication.isNoClampEdition()
                                                && !GDApplication.isDiagOnlyEdition() && !AppUtils.isSimpleEdition(activity)
                                                && !AppUtils.isBasicBrand(activity)
                                                && !AppUtils.isNoToolsBrand(activity)
                                                || AppUtils.isClampOnlyBrand(activity)) {
                                        inc++;
                                        requestSoftByType(2213);
                                    }

                                    if (!AppUtils.isSimpleEdition(activity)
                                                && DeviceUtils2.isSensorEdition()
                                                && !GDApplication.isDiagOnlyEdition()
                                                && !AppUtils.isNoToolsBrand(activity)) {
                                        inc += 2;
                                        requestSoftByType(2210);
                                        requestSoftByType(2111);
                                    }

                                    if (GDApplication.isScopeSupportEdition() && !DeviceUtils2.isSensorEdition()) {
                                        inc++;
                                        requestSoftByType(2106);
                                    }

                                    if (AppUtils.isLockScreenEdition(activity)) {
                                        // 3005 counts down twice, either itself or through 2119 and 2118
                                        inc += 2;
                                        requestSoftByType(3005);
                                    }

                                    if (SerialChecker.isSmartboxSerial(activity, productId) && (SerialChecker.isStationEdition(activity) || SerialChecker.isShopEdition(activity))) {
                                        inc += 2;
                                        requestSoftByType(3001);
                                        requestSoftByType(3002);
                                    }
                                    if (AppUtils.isCanToolBrand(activity)) {
                                        inc++;
                                        requestSoftByType(3000);
                                    }
                                    if (GDApplication.isSysFuncSoftEnabled()) {
                                        inc++;
                                        requestSoftByType(3003);
                                    }

                                    if (!AppUtils.isO2ProBrand(activity)) {
                                        inc++;
                                        requestSoftByType(3004);
                                    }

                                    if (!GDApplication.isExpiredSoftHidden() && !AppUtils.isNoExpiredSoftBrand(activity) && !AppUtils.isNoExpiredSoftDevice(activity) && !AppUtils.isSimpleEdition(activity)) {
                                        inc++;
                                        requestSoftByType(3006);
                                    }

                                    // 3007 is added for default-checked loads or for
                                    // key-programmer editions.
                                    if (isCheckedByDefault || DeviceUtils2.isKeyProgrammerEdition()) {
                                        inc++;
                                        requestSoftByType(3007);
                                    }
                                    // 2116 is requested only on API level 21 and later.
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        inc++;
                                        requestSoftByType(2116);
                                    }
                                    // 2115 is requested on every load that reaches this point.
                                    inc++;
                                    requestSoftByType(2115);
                                    if (AppUtils.isO2ProBrand(activity)) {
                                        requestSoftByType(2204);
                                        inc++;
                                    }
                                    if (AppUtils.isEuroCatBrand(activity)) {
                                        requestSoftByType(2218);
                                        inc++;
                                    }
                                    if (DeviceUtils2.isInsulationTesterEdition()) {
                                        requestSoftByType(30000);
                                        inc++;
                                    }
                                    if (AppUtils.isInsulationScopeBrand(activity)) {
                                        inc += 2;
                                        requestSoftByType(2210);
                                        requestSoftByType(2216);
                                    }
                                    if (AppUtils.isMeterScopeBrand(activity)) {
                                        inc += 2;
                                        requestSoftByType(2215);
                                        requestSoftByType(2214);
                                    }
                                    // Example: a load that queued 2100, 2101, 2103, 2115 and 3004
                                    // and nothing else gets a latch of 5. In token serial public
                                    // mode 2101 is counted but not queued, and 2100's answer
                                    // requests it later.
                                    latch = new CountDownLatch(inc);
                                    // Clearing queuedTypes first makes the calls below start real
                                    // requests instead of appending to the list being iterated.
                                    List<Integer> types = queuedTypes;
                                    queuedTypes = null;
                                    for (int type : types) {
                                        requestSoftByType(type);
                                    }

                                    // Blocks the worker thread, not the main thread, while lock is
                                    // held. If the wait is interrupted, refreshUpgradeData runs
                                    // with whatever has been merged so far.
                                    try {
                                        latch.await();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // 全部加载完成后，刷新页面数据
                                    fragment.refreshUpgradeData();
                                } else {
                                    fragment.setHasLocalData(true);
                                }
                            }
                        }
                    };
                    if (null == executor) {
                        executor = new ScheduledThreadPoolExecutor(1);
                    }
                    executor.execute(run);
                }
            }
        } else {
            handler.sendEmptyMessage(9);
        }
    }

    /**
     * Starts the query for one request type, or only records the type while startLoad is counting.
     * The subscribe body runs on an io thread, picks the endpoint by softType, may post-process
     * the answer there, and emits it. onNext on the main thread merges the answer by softType and
     * counts the latch down, while onError gives the countdowns back. A type whose subscribe body
     * returns without emitting must settle its own countdowns first, as 3005 and 3006 do.
     */
    public final void requestSoftByType(final int softType) {
        if (queuedTypes != null) {
            queuedTypes.add(softType);
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws RequestException {
                // RxJava 2 rejects a null onNext by signalling onError with a
                // NullPointerException. So a branch that leaves result null ends in onError, as
                // does any exception thrown in this body.
                Object result = null;
                // 1102 fetches the license using the per-product subscribe token. It is not
                // counted in any latch, and its answer may restart the load.
                if (softType == 1102) {
                    result = callback.getSoftService().querySoftLicense(productId, PreferenceHelper.getInstance(activity).getString("subscribeToken" + productId));
                } else if (softType == 2100) {
                    // forceWait true selects the fixed public endpoints when public soft mode is
                    // on.
                    loadUrls(true);
                    X431PadSoftResponse padResponse = null;
                    PublicZenlaNoResponse padPublicResponse = null;
                    // Public mode queries the public list with the stored product type id;
                    // otherwise the pad list is queried with the location.
                    if (GDApplication.isPublicSoftMode()) {
                        if (GDApplication.isTokenSerialMode()) {
                            // This rewrites the shared productId, so later requests use the token
                            // serial too.
                            productId = PreferenceHelper.getInstance(activity).getString("tokenseriralno");
                        }
                        String customId = PreferenceHelper.getInstance(activity).getString("pdtTypeId" + productId);
                        padPublicResponse = callback.getSoftService().queryPublicZenlaNo(productId, langCode, region, "android", customId);
                        result = padPublicResponse;
                    } else {
                        padResponse = apiClient.queryPadZenlaNo(productId, langCode, region, longitude, latitude);
                        result = padResponse;
                    }

                    // Without parentheses the && pairs group first: outside public mode the pad
                    // answer must have code 0, and inside it the public answer must have status 0.
                    if (!GDApplication.isPublicSoftMode() && padResponse != null && padResponse.getCode() == 0
                                || GDApplication.isPublicSoftMode() && padPublicResponse != null && padPublicResponse.getStatus() == 0) {
                        List<SoftItem> softItems = null;
                        if (GDApplication.isPublicSoftMode()) {
                            softItems = new ArrayList<>();
                            List<PublicSoftInfo> publicSoftInfos = padPublicResponse.getPublicZenlaNo();
                            // Each public entry becomes a SoftItem. The name falls back to the
                            // package name when no description is given, and the version gets a
                            // "V" prefix. fileSize goes through Long.parseLong, so a non-numeric
                            // size throws and the whole 2100 answer ends in onError.
                            for (int i = 0; i < publicSoftInfos.size(); i++) {
                                SoftItem softItem = new SoftItem();
                                softItem.setSoftId(publicSoftInfos.get(i).getSoftId());
                                softItem.setSoftPackageID(publicSoftInfos.get(i).getSoftName());
                                softItem.setSoftName(StringUtils.isEmpty(publicSoftInfos.get(i).getSoftNameDesc()) ? publicSoftInfos.get(i).getSoftName() : publicSoftInfos.get(i).getSoftNameDesc());
                                softItem.setVersionNo("V" + publicSoftInfos.get(i).getVersionNo());
                                softItem.setVersionDetailId(publicSoftInfos.get(i).getVersionDetailId());
                                softItem.setSoftUpdateTime(publicSoftInfos.get(i).getSoftUpdateTime());
                                softItem.setServerCurrentTime(publicSoftInfos.get(i).getServerCurrentTime());
                                softItem.setLanId(publicSoftInfos.get(i).getLanId());
                                softItem.setFileSize(Long.parseLong(publicSoftInfos.get(i).getFileSize()));
                                softItem.setSoftExplain(publicSoftInfos.get(i).getSoftExplain());
                                softItems.add(softItem);
                            }
                            // The converted list is stored on the response, so onNext reads public
                            // and non-public results through the same getX431PadZenlaNo accessor.
                            padPublicResponse.setX431PadZenlaNo(softItems);
                        } else {
                            softItems = padResponse.getX431PadZenlaNo();
                        }
                        // initSoftItems runs here on the io thread, before the answer is emitted
                        // and merged on the main thread.
                        callback.initSoftItems(defaultUrl, softItems, productId);
                    }
                } else if (softType == 2101) {
                    loadUrls(true);
                    // In public mode the callback performs the incremental query with downloadUrl
                    // and mirrorUrl and returns its answer unprocessed. The item preparation below
                    // runs only outside public mode.
                    if (GDApplication.isPublicSoftMode()) {
                        if (GDApplication.isTokenSerialMode()) {
                            productId = PreferenceHelper.getInstance(activity).getString("tokenseriralno");
                        }
                        result = callback.queryZenlaNo(langCode, productId, "android", PreferenceHelper.getInstance(activity).getString("pdtTypeId" + productId), downloadUrl, mirrorUrl, false, fragment);
                    } else {
                        IncrSoftResponse incrResponse = apiClient.queryIncrZenlaNo(PreferenceHelper.getInstance(activity).getString("user_id"), productId, langCode, region, longitude, latitude);
                        result = incrResponse;
                        // Only a code-0 answer is prepared here; other codes are reported later by
                        // mergeIncrZenlaNo.
                        if (incrResponse.getCode() == 0) {
                            // isCDNWork "3" dismisses the progress dialog and posts what 13, then
                            // preparation continues as usual.
                            if (!StringUtils.isEmpty(incrResponse.getIsCDNWork())
                                        && "3".equals(incrResponse.getIsCDNWork())) {
                                ProgressDialogUtil.dismiss(activity);
                                handler.sendEmptyMessage(13);
                            }
                            List<SoftItem> softItems = incrResponse.getX431PadSoftIncrList();
                            // In fusion mode the list is sorted by name first, so the index i used
                            // in the fusion sort key below follows that order.
                            if (GDApplication.isFusionMode()) {
                                sortZenlaNo(softItems);
                            }
                            if (softItems != null && softItems.size() > 0) {
                                // Edit and select modes are reset before the loop, which turns
                                // them back on when it finds an expired or expiring item.
                                fragment.setAllowEdit(false);
                                fragment.setSelectMode(false);
                                callback.applyAutoSearchSetting(softItems);
                                boolean hasEcuAid = false;
                                // set once per list for multi-brand devices, per item for single-brand ones
                                boolean useOldWay = false;
                                // Earliest free-use end time seen so far, in milliseconds; 0 means
                                // none has been seen yet.
                                long preDefTime = 0L;
                                for (int i = 0; i < softItems.size(); i++) {
                                    SoftItem softItem = softItems.get(i);
                                    softItem.setIsCDNWorkDefault(incrResponse.getIsCDNWorkDefault());

                                    // For installed refType "2" items, each recorded version's
                                    // non-empty LICENSE.DAT is deleted and the database row
                                    // removed. These items then take their installed version from
                                    // the version-file read in resolveMaxOldVersion.
                                    if ("2".equals(softItem.getRefType())) {
                                        DatabaseManager dbManager = DatabaseManager.getInstance(activity);
                                        CarIconDao softDao = dbManager.getDaoSession().getCarIconDao();
                                        CarIcon dbItem = softDao.findSoft(productId, softItem.getSoftPackageID(), null);
                                        if (dbItem != null) {
                                            BrandResolver installAssist = BrandResolver.getInstance(activity);
                                            List<VersionRecord> versions = installAssist.getVersionRecords(productId, softItem.getSoftPackageID());
                                            PathUtils pathUtils = new PathUtils(activity);
                                            for (int n = 0; n < versions.size(); n++) {
                                                String path = pathUtils.getInstallPath(activity, productId, softItem.getSoftPackageID(), versions.get(n).getVersionNo());
                                                path = path + File.separator + "LICENSE.DAT";
                                                File file = new File(path);
                                                if (file.isFile() && file.exists() && file.length() != 0) {
                                                    file.delete();
                                                }
                                            }
                                            softDao.delete(dbItem);
                                        }
                                    }

                                    if (AppUtils.isSoftNameLocalized(activity)) {
                                        softItem.setSoftName(AppUtils.getLocalizedSoftName(activity, softItem.getSoftName()));
                                    }

                                    // refType is passed as specialConfig, which selects the
                                    // version-file lookup for refType "2".
                                    String oldVersion = resolveMaxOldVersion(softItem.getSoftPackageID(), softItem.getLanId(), softItem.getRefType(), softItem.getSoftPackageID(), productId);
                                    softItem.setMaxOldVersion(oldVersion);
                                    // Type 3 is the full-package default; a matching increment
                                    // below changes it to 6.
                                    softItem.setType(3);
                                    softItem.setUrl(isOverrideUrl ? serverUrl : downloadUrl);

                                    // Together the two tests keep the CDN URL only when isCDNWork
                                    // is exactly "1"; an empty or any other value clears it. The
                                    // TMP copy is taken after that decision.
                                    if ((StringUtils.isEmpty(incrResponse.getIsCDNWork()) || "1".equals(incrResponse.getIsCDNWork()))
                                                && !StringUtils.isEmpty(incrResponse.getIsCDNWork())) {
                                        // CDN is working: keep the CDN url
                                    } else {
                                        softItem.setCdnAllURL(null);
                                    }
                                    softItem.setCdnAllURLTMP(softItem.getCdnAllURL());
                                    List<IncrementInfo> incrementInfos = softItem.getIncrementList();
                                    if (incrementInfos != null && !incrementInfos.isEmpty()) {
                                        // An increment applies when the installed version,
                                        // upper-cased and stripped of every "V", equals its
                                        // versionFrom: installed "v1.05" gives "1.05", which
                                        // matches versionFrom "1.05". A match switches the item to
                                        // type 6 with the increment's size, md5 and id. It then
                                        // downloads from the increment path over CDN when
                                        // isCDNWork is "1", and from serverUrl otherwise. If
                                        // several increments match, the last one wins.
                                        for (IncrementInfo incrementInfo : incrementInfos) {
                                            if (incrementInfo != null && !TextUtils.isEmpty(oldVersion)) {
                                                String plainOldVersion = oldVersion.toUpperCase().replace("V", "");
                                                Logger.debug("upgrade", "currentMaxOldVersion=" + oldVersion + ",versionFrom=" + incrementInfo.getVersionFrom());
                                                if (plainOldVersion.equals(incrementInfo.getVersionFrom())) {
                                                    softItem.setHasCorrectIncreSoft(true);
                                                    softItem.setIncreSoftFileSize(incrementInfo.getFileSize());
                                                    softItem.setType(6);
                                                    softItem.setMd5(incrementInfo.getMd5());
                                                    softItem.setIncreVerisonDetailId(incrementInfo.getId());
                                                    if (!StringUtils.isEmpty(incrResponse.getIsCDNWork())
                                                                && "1".equals(incrResponse.getIsCDNWork())) {
                                                        softItem.setCdnAllURL(incrementInfo.getIncrementPath());
                                                        softItem.setCdnAllURLTMP(incrementInfo.getIncrementPath());
                                                    } else {
                                                        softItem.setUrl(serverUrl);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Items that are already up to date start checked and flagged
                                    // latest.
                                    if (StringUtils.isUpToDate(softItem.getVersionNo(), oldVersion)) {
                                        softItem.setChecked(true);
                                        softItem.setLatestVersion(true);
                                    }
                                    // Both select-all settings are re-applied for every item. The
                                    // region rule sets the flag only for CN, and the default
                                    // setting then forces it on.
                                    if (AppUtils.isSelectAllByRegion(activity)) {
                                        if (LanguageUtil.getCountry().equalsIgnoreCase("CN")) {
                                            fragment.setSelectAllFlag(true);
                                        } else {
                                            fragment.setSelectAllFlag(false);
                                        }
                                    }
                                    if (AppUtils.isSelectAllDefault(activity)) {
                                        fragment.setSelectAllFlag(true);
                                    }
                                    // These four packages skip the free-use expiry check entirely.
                                    if (softItem.getSoftPackageID().equalsIgnoreCase("DEMO") || softItem.getSoftPackageID().equalsIgnoreCase("HD_DEMO")
                                                || softItem.getSoftPackageID().equalsIgnoreCase("EOBD2")
                                                || softItem.getSoftPackageID().equalsIgnoreCase("AUTOSEARCH")
                                        ) {
                                        // no expiry check for these packages
                                    } else {
                                        // On single-brand devices the flag is recomputed for each
                                        // item and is true only for the one listed package. On
                                        // multi-brand devices it is only ever set to true, so once
                                        // a listed package is seen, every later item in the list
                                        // also skips the date check.
                                        if (AppUtils.isSingleBrandDevice(activity)) {
                                            if (softItem.getSoftPackageID().equalsIgnoreCase("COWINZY")) {
                                                useOldWay = true;
                                            } else {
                                                useOldWay = false;
                                            }
                                        } else if (AppUtils.isMultiBrandDevice(activity)) {
                                            if (softItem.getSoftPackageID().equalsIgnoreCase("JETOUR")
                                                        || softItem.getSoftPackageID().equalsIgnoreCase("KARRY")
                                                        || softItem.getSoftPackageID().equalsIgnoreCase("QIRUI")
                                                        || softItem.getSoftPackageID().equalsIgnoreCase("QIRUIXNYZY")
                                                        || softItem.getSoftPackageID().equalsIgnoreCase("QRWHZY")
                                                        || softItem.getSoftPackageID().equalsIgnoreCase("RELY")
                                                        || softItem.getSoftPackageID().equalsIgnoreCase("RIICH")
                                                ) {
                                                useOldWay = true;
                                            }
                                        }
                                        // Dates are compared at day precision in yyyy-MM-dd form.
                                        // An end date before the server date marks the item
                                        // expired and allows editing. Otherwise, with the expiring
                                        // check on, less than 1296000000 ms left marks it
                                        // expiring: an end ten days ahead gives 864000000, which
                                        // is under the limit, while twenty days gives 1728000000,
                                        // which is over it.
                                        if (!useOldWay) {
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            Date freeEndTime = null;
                                            Date serverCurrentTime = null;
                                            try {
                                                // Both dates must be present. Items without them get
                                                // no expiry flags and do not affect the search
                                                // keyword.
                                                if (!StringUtils.isEmpty(softItem.getFreeUseEndTime())
                                                            && !StringUtils.isEmpty(softItem.getServerCurrentTime())) {
                                                    freeEndTime = sdf.parse(softItem.getFreeUseEndTime());
                                                    serverCurrentTime = sdf.parse(softItem.getServerCurrentTime());
                                                    if (freeEndTime.before(serverCurrentTime)) {
                                                        fragment.setAllowEdit(true);
                                                        softItem.setExpired(true);
                                                        softItem.setRemarks(activity.getString(R.string.txt_expired));
                                                    } else if (fragment.isExpiringCheckEnabled()) {
                                                        long diff = freeEndTime.getTime() - serverCurrentTime.getTime();
                                                        // less than 15 days left
                                                        if (diff < 1296000000L) {
                                                            fragment.setSelectMode(true);
                                                            softItem.setIsExpiring(true);
                                                        }
                                                    }
                                                    // The earliest end date across parsed items, expired
                                                    // ones included, is kept and re-sent as the search
                                                    // keyword after each item. The final keyword is
                                                    // therefore the earliest date.
                                                    if (preDefTime == 0) {
                                                        preDefTime = freeEndTime.getTime();
                                                    }
                                                    if (freeEndTime.getTime() < preDefTime) {
                                                        preDefTime = freeEndTime.getTime();
                                                    }
                                                    fragment.setSearchKeyword(sdf.format(new Date(preDefTime)));
                                                }
                                            } catch (ParseException e) {
                                                // An unparsable date leaves this item without expiry
                                                // flags, and the loop goes on with the next item.
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // AutoSearch and ECUAID are always forced to must, and ECUAID
                                    // also records that the list contains it.
                                    if (softItem.getSoftPackageID().equalsIgnoreCase("AutoSearch")) {
                                        softItem.setMust(true);
                                    }
                                    if ("ECUAID".equalsIgnoreCase(softItem.getSoftPackageID())) {
                                        softItem.setMust(true);
                                        hasEcuAid = true;
                                    }
                                    // In fusion mode each item gets a sort key of a base plus its
                                    // index, stored through setIsBuy as a string. With orderSn
                                    // set, the base is 2000 when checked, 3000 when unchecked, and
                                    // 4000 when unchecked and must. Without orderSn it is 5000,
                                    // 600 and 7000. Example: orderSn set, unchecked, not must, at
                                    // index 4 gives "3004".
                                    if (GDApplication.isFusionMode()) {
                                        int sort;
                                        if (softItem.getOrderSn() != null) {
                                            if (!softItem.isChecked()) {
                                                if (softItem.isMust()) {
                                                    sort = 4000;
                                                } else {
                                                    sort = 3000;
                                                }
                                            } else {
                                                sort = 2000;
                                            }
                                        } else {
                                            if (!softItem.isChecked()) {
                                                if (softItem.isMust()) {
                                                    sort = 7000;
                                                } else {
                                                    sort = 600;
                                                }
                                            } else {
                                                sort = 5000;
                                            }
                                        }
                                        softItem.setIsBuy(String.valueOf(sort + i));
                                    }
                                }
                                // Written only when the answer had at least one item; an empty
                                // list leaves the previous flag in place.
                                PreferenceHelper.getInstance(activity).putBoolean("is_has_ECUAID_config", hasEcuAid);
                            }
                        }
                    }
                } else if (softType == 2102) {
                    // 2102 queries diagnostic soft packs. loadUrls(false) keeps the configured
                    // endpoints even in public soft mode.
                    loadUrls(false);
                    result = apiClient.queryDiagSoftPack(productId, langCode, region, longitude, latitude);
                } else if (softType == 2103) {
                    loadUrls(false);
                    // Each public-tool branch from here asks for the latest version of one named
                    // package under the "Universal Tool" category. Any exception, including a
                    // non-numeric region, is printed and leaves result null, which then reaches
                    // onError.
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "DiagBaseService_App", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2104) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "VIN_RECOGNITION_APP", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2105) {
                    loadUrls(false);
                    try {
                        // The package name for the link services depends on a device capability
                        // check.
                        if (DeviceUtils2.useDpuLinkServices13()) {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "DPULinkManagerServices13", productId);
                        } else {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "DPULinkManagerServices", productId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2106) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "Oscilloscope_X431PADII_PUBLIC", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2107) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "SensorApp_X431PADII_PUBLIC", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2108) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "BatteryTest_X431PADII_PUBLIC", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2109) {
                    loadUrls(false);
                    // Without OTA support, a null is emitted first. RxJava 2 turns it into
                    // onError, which counts 2109 down once. The query below still runs, but its
                    // onNext is dropped because the emitter has already terminated.
                    if (!DeviceUtils2.isOtaSupported()) {
                        emitter.onNext(null);
                    }
                    try {
                        if (GDApplication.isPadVEdition() && !GDApplication.isLegacyPadEdition()) {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "PADV_SystemOTAApp", productId);
                        } else {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "SystemOTAApp", productId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2110) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "APP_ETHERNETSERVICE_PADIII", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2111) {
                    loadUrls(false);
                    try {
                        // For brands without an endoscope no query runs, and the null result ends
                        // in onError.
                        if (!AppUtils.isNoEndoscopeBrand(activity)) {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "ENDOSCOPE_APP", productId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2112) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "Icarzoo_App", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2113) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "LICENSEPLATE_RECOGNITION_APP", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2114) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "RENVENIX_SCANNER_TOOLS_APP", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2115) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "Filemanager_Application", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2116) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "Screencast_Application", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2117) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "BATTERY_APP", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2118) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "S2_1_Sensorbox_APP", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2119) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "O2_1_Oscilloscope_APP", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2204) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "Red_Tools", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2206) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "BST_360_APP", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2207) {
                    loadUrls(false);
                    try {
                        if (ProductConfig.isBatteryV2()) {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "MATCO_MAXBATTERY_V2_APP", productId);
                        } else {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "Maxbattery_APP", productId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2210) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "O2_1_PRO_APP", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2212) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "BTMobilePros_TOPDON", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2213) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "CURRENTCLAMP_APP", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2214) {
                    loadUrls(false);
                    try {
                        // Two-channel editions get their own multimeter package; 2215 below
                        // chooses its scope package the same way.
                        if (GDApplication.isTwoChannelEdition()) {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "MATCO_MULTIMETER_2CHANNEL_APP", productId);
                        } else {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "MULTIMETER_NEWENERGY_APP", productId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2215) {
                    loadUrls(false);
                    try {
                        if (GDApplication.isTwoChannelEdition()) {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "MATCO_MAX2CSCOPE_APP", productId);
                        } else {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "OSCILLOSCOPE_NEWENERGY_APP", productId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2216) {
                    loadUrls(false);
                    try {
                        if (GDApplication.isScopeV2Edition()) {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "Oscilloscope_O2_2_V2_MATCO", productId);
                        } else {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "O2_2_Oscilloscope_APP", productId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2217) {
                    loadUrls(false);
                    // Battery-lite editions whose model string lacks the listed marker emit null
                    // first and end in onError, just as 2109 does without OTA.
                    if (GDApplication.isBatteryLiteEdition() && !Build.MODEL.contains("MAXLITEA")) {
                        emitter.onNext(null);
                    }
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "Maxlite_MAXBATTERY_APP", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2218) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "EURO_CAT601S_APP", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2219) {
                    loadUrls(false);
                    try {
                        if (!GDApplication.isConnectAppEdition() && !AppUtils.isConnectAppBrand(activity)) {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "Support_Repairify_APP", productId);
                        } else {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "NorleDor_Connect_app", productId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 2220) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "O2_1_Oscilloscope_Padvii_APP", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 3000) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "Download_Smartlink_CANTool", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 3001) {
                    loadUrls(false);
                    try {
                        // Station mode takes precedence over the SmartLink C check. Each package
                        // id chosen here is one that addLatestPublicSoft turns into a type 5 must
                        // item, and 3002 chooses its software package the same way.
                        if (GDApplication.isStationMode()) {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "Smartbox3_System_Update_File_Station", productId);
                        } else if (SerialChecker.isSmartLinkC(activity, productId)) {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "SmartLink_C_System_APP", productId);
                        } else {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "Smartbox3_System_Update_File", productId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 3002) {
                    loadUrls(false);
                    try {
                        if (GDApplication.isStationMode()) {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "Smartbox3_Software_Update_File_Station", productId);
                        } else if (SerialChecker.isSmartLinkC(activity, productId)) {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "SmartLink_C_APP", productId);
                        } else {
                            result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "Smartbox3_Software_Update_File", productId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 3003) {
                    loadUrls(false);
                    // 3003 asks for system-function details. With code 0 they are grouped into one
                    // item per package id here on the io thread, and the grouped list is stored on
                    // the answer for onNext.
                    X431PadDtoResponse dtoResponse = apiClient.querySysFuncVnDetails(productId, null, null, null, langCode);
                    result = dtoResponse;
                    if (dtoResponse.getCode() == 0) {
                        List<SysFuncVnDetail> details = dtoResponse.getDsSysFuncVnDetails();
                        List<SoftItem> softItems = new ArrayList<>();
                        // one item per soft package, collecting all its system functions
                        Map<String, SoftItem> itemMap = new HashMap<>();
                        // When a package is seen again, its existing item is reused: the id list
                        // grows and the per-package fields are overwritten by the latest detail.
                        // Example: details for one package with function ids 7 then 9 give
                        // sysFuncId "7,9" and two detail entries.
                        for (int i = 0; i < details.size(); i++) {
                            SysFuncVnDetail detail = details.get(i);
                            SoftItem softItem = itemMap.get(detail.getSoftPackageId());
                            if (softItem == null) {
                                softItem = new SoftItem();
                                softItem.setDsSysFuncVnDetailDTOS(new ArrayList<>());
                            }
                            String sysFuncId = String.valueOf(detail.getSysFuncId());
                            if (!StringUtils.isEmpty(sysFuncId) && itemMap.get(detail.getSoftPackageId()) != null) {
                                sysFuncId = itemMap.get(detail.getSoftPackageId()).getSysFuncId() + "," + sysFuncId;
                            }
                            softItem.setSysFuncId(sysFuncId);
                            softItem.getDsSysFuncVnDetailDTOS().add(detail);
                            softItem.setSoftName(detail.getSoftName());
                            softItem.setSoftPackageID(detail.getSoftPackageId());
                            softItem.setVersionNo(detail.getVersionNo());
                            softItem.setFreeUseEndTime(detail.getFreeEndTime());
                            // Installed versions here use the load's langCode, not each detail's
                            // own language.
                            String oldVersion = resolveMaxOldVersion(detail.getSoftPackageId(), langCode, "", detail.getSoftPackageId(), productId);
                            softItem.setMaxOldVersion(oldVersion);
                            softItem.setLanId(String.valueOf(detail.getLanId()));
                            softItem.setVersionDetailId(String.valueOf(detail.getVersionDetailId()));
                            softItem.setType(3);
                            // LUDC downloads from the backup file-server URL and everything else
                            // from fileServerUrl. Up-to-date items start checked, and an
                            // up-to-date LUDC is also forced to must.
                            softItem.setUrl("LUDC".equals(softItem.getSoftPackageID()) ? fileServerBackupUrl : fileServerUrl);
                            if (StringUtils.isUpToDate(softItem.getVersionNo(), oldVersion)) {
                                softItem.setChecked(true);
                                if ("LUDC".equals(softItem.getSoftPackageID())) {
                                    softItem.setMust(true);
                                }
                            }
                            itemMap.put(detail.getSoftPackageId(), softItem);
                        }
                        // The grouped list follows HashMap iteration order, not the server's
                        // order.
                        for (Map.Entry<String, SoftItem> entry : itemMap.entrySet()) {
                            softItems.add(entry.getValue());
                        }
                        dtoResponse.setX431PadDtoZenlaNo(softItems);
                    }
                } else if (softType == 3004) {
                    loadUrls(false);
                    // 3004 fetches the smart selection map with a fixed "0" argument.
                    result = apiClient.querySmartSelections(productId, "0");
                } else if (softType == 3005) {
                    loadUrls(false);
                    result = callback.getSoftService().querySerialStatus(productId);
                    // 3005 reserved two countdowns. A null status answer gives both back here and
                    // returns without emitting, so neither onNext nor onError runs for it.
                    if (result == null) {
                        if (null != latch) {
                            latch.countDown();
                            latch.countDown();
                        }
                        return;
                    }
                } else if (softType == 3006) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryExpiredSoftUpdates(productId, langCode, region, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A failed or null expired-soft query gives back its single countdown here and
                    // returns without emitting.
                    if (result == null) {
                        if (null != latch) {
                            latch.countDown();
                        }
                        return;
                    }
                } else if (softType == 3007) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "Key_Programmer_APP", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (softType == 30000) {
                    loadUrls(false);
                    try {
                        result = apiClient.queryLatestPublicSoft(Integer.parseInt(region), "Universal Tool", "ES200_Insulation_Tester_APP", productId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Types not listed above return without emitting or touching the latch.
                    return;
                }
                emitter.onNext(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            // Runs on the main thread, and each branch merges one type's answer and counts the
            // latch down itself. The exceptions are 1102, which may restart loading; 2101 in
            // public mode, which hands the latch to collectZenlaNo; and 3005 with a status other
            // than "1".
            @Override
            public void onNext(Object value) {
                if (softType == 1102) {
                    LicenseResponse licenseResponse = (LicenseResponse) value;
                    String license = licenseResponse.getLicense();
                    // A license answer without a license stops here: the message is toasted, local
                    // data is flagged and the progress dialog is closed.
                    if (license == null) {
                        Toast.makeText(activity, licenseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        fragment.setHasLocalData(true);
                        ProgressDialogUtil.dismiss(activity);
                        return;
                    } else {
                        PreferenceHelper.getInstance(activity).putString("MATCO_LICENSE" + productId, license);
                    }
                    // With the license stored per product, the full load restarts, or in token
                    // serial mode only the full list 2100 is requested.
                    if (!GDApplication.isTokenSerialMode()) {
                        startLoad(productId, isFirstLoad, isCheckedByDefault);
                    } else {
                        requestSoftByType(2100);
                    }
                } else if (softType == 2204 || softType == 2210 || softType == 30000
                                   || softType == 2206 || softType == 2207
                                   || (softType >= 2103 && softType <= 2119)
                                   || (softType >= 2212 && softType <= 2220)
                                   || softType == 3000 || softType == 3001
                                   || softType == 3002 || softType == 3007) {
                    // Every single-tool type goes through addLatestPublicSoft, which counts down
                    // once per call. 2100 to 2102 fall outside these ranges and are handled below.
                    addLatestPublicSoft(softType, value, fragment.getZenlaNo(), fragment.getFusionZenlaNo());
                } else if (softType == 2100) {
                    // The status field is read in public mode and the code field otherwise, with
                    // the cast matching the query made in subscribe.
                    if (value != null && (GDApplication.isPublicSoftMode() ? ((PublicSoftResponseWrapper) value).getStatus()
                                                  : ((BaseResponse) value).getCode()) == 0) {
                        List<SoftItem> zenlaNo;
                        if (GDApplication.isPublicSoftMode()) {
                            zenlaNo = ((PublicZenlaNoResponse) value).getX431PadZenlaNo();
                        } else {
                            zenlaNo = ((X431PadSoftResponse) value).getX431PadZenlaNo();
                        }
                        // A missing main list is created first so the answer has somewhere to go.
                        if (fragment.getZenlaNo() == null) {
                            fragment.setZenlaNo(new ArrayList<SoftItem>());
                        }
                        if (zenlaNo != null) {
                            if (fragment.getZenlaNo() == null) {
                                return;
                            }
                            synchronized (fragment.getZenlaNo()) {
                                for (int i = 0; i < zenlaNo.size(); i++) {
                                    SoftItem item = zenlaNo.get(i);
                                    // An item is added only when it is not already present by
                                    // equals, is not a type 1 item whose version detail id is
                                    // ignored, and has a version number that is not ignored.
                                    if (!fragment.getZenlaNo().contains(item)
                                                && (item.getType() != 1 || !SoftIgnoreStore.getInstance(activity).isIgnoredVersionDetail(item.getVersionDetailId()))
                                                && !SoftIgnoreStore.getInstance(activity).isIgnoredVersion(item.getVersionNo())) {
                                        if (GDApplication.isFusionMode()) {
                                            fragment.getFusionZenlaNo().add(item);
                                        }
                                        fragment.getZenlaNo().add(item);
                                    }
                                }
                            }
                        }
                    }
                    // The countdown comes before the chained request, so the 2101 answer uses its
                    // own countdown, the one counted for it in startLoad.
                    if (null != latch) {
                        latch.countDown();
                    }
                    if (GDApplication.isTokenSerialMode() && GDApplication.isPublicSoftMode()) {
                        requestSoftByType(2101);
                    }
                } else if (softType == 2101) {
                    if (GDApplication.isPublicSoftMode()) {
                        // In public soft mode the callback receives the latch and is responsible
                        // for the 2101 countdown. Otherwise mergeIncrZenlaNo does it.
                        callback.collectZenlaNo(value, fragment.getZenlaNo(), latch, handler, 5);
                        // Token serial mode also tells the fragment that the public list has
                        // arrived.
                        if (GDApplication.isTokenSerialMode()) {
                            fragment.notifyPublicSoftLoaded();
                        }
                    } else {
                        mergeIncrZenlaNo(softType, value, fragment.getZenlaNo());
                    }
                } else if (softType == 2102) {
                    if (value != null) {
                        DiagSoftPackResponse diagSoftPackResponse = (DiagSoftPackResponse) value;
                        if (diagSoftPackResponse.getCode() == 0) {
                            // Each diagnostic pack is marked type 4 and given the configured
                            // download URL, or a built-in one when the key has no value.
                            fragment.setDiagSoftPackList(diagSoftPackResponse.getDiagSoftSubPackList());
                            if (fragment.getDiagSoftPackList() != null && fragment.getDiagSoftPackList().size() > 0) {
                                String diagDl = "";
                                try {
                                    diagDl = ConfigStore.getInstance(activity).getUrl(ApiKey.DOWNLOAD_DIAG_SOFT_PACK);
                                } catch (RequestException e) {
                                    e.printStackTrace();
                                }
                                if (TextUtils.isEmpty(diagDl)) {
                                    diagDl = "https://download.example/diag/dlDiagSoftPack.action";
                                }
                                for (CarDivisionSoft carDivisionSoft : fragment.getDiagSoftPackList()) {
                                    carDivisionSoft.setType(4);
                                    carDivisionSoft.setUrl(diagDl);
                                }
                            }
                        }
                    }

                    if (null != latch) {
                        latch.countDown();
                    }
                } else if (softType == 3003) {
                    if (value != null) {
                        X431PadDtoResponse dtoResponse = (X431PadDtoResponse) value;
                        if (dtoResponse.getCode() == 0) {
                            fragment.setDtoZenlaNo(dtoResponse.getX431PadDtoZenlaNo());
                            // System-function items are kept in their own list and also appended
                            // to the main list when not already present; both lists must exist for
                            // the append.
                            if (fragment.getDtoZenlaNo() != null && fragment.getZenlaNo() != null) {
                                synchronized (fragment.getZenlaNo()) {
                                    for (SoftItem item : fragment.getDtoZenlaNo()) {
                                        if (fragment.getZenlaNo().contains(item)) {
                                            continue;
                                        }
                                        fragment.getZenlaNo().add(item);
                                    }
                                }
                            }
                        }
                    }
                    if (null != latch) {
                        latch.countDown();
                    }
                } else if (softType == 3004) {
                    if (value != null) {
                        SmartSelectionResponse selectionResponse = (SmartSelectionResponse) value;
                        // Only a code-0 answer replaces the fragment's selection map.
                        if (selectionResponse.getCode() == 0) {
                            fragment.setSoftPackageMap(selectionResponse.getSmartSelections());
                        }
                    }

                    if (null != latch) {
                        latch.countDown();
                    }
                } else if (softType == 3005) {
                    // A status of "1", compared as text so that a number or a string both match,
                    // leads to both reserved countdowns below. Any other status hands them to 2119
                    // and 2118, one each.
                    if (value != null) {
                        StatusResponse statusResponse = (StatusResponse) value;
                        if (!"1".equals(String.valueOf(statusResponse.getStatus()))) {
                            // each of these counts the latch down once
                            requestSoftByType(2119);
                            requestSoftByType(2118);
                            return;
                        }
                    }

                    if (null != latch) {
                        latch.countDown();
                        latch.countDown();
                    }
                } else if (softType == 3006) {
                    // Each expired-soft entry becomes an item that is kept only when the installed
                    // version is known and StringUtils.isUpToDate holds for the entry's current
                    // version against it. Its remind list is then cut to the entries that pass the
                    // same test, and the item is expanded only if any remain.
                    if (value != null) {
                        UpdateInfoResponse expiredSoftResponse = (UpdateInfoResponse) value;
                        if (expiredSoftResponse.getCode() == 0) {
                            List<SoftUpdateInfo> list = expiredSoftResponse.getUpdateInfos();
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    final SoftItem expiredItem = new SoftItem();
                                    expiredItem.setVersionDetailId(list.get(i).getCurrentVersionDetialId());
                                    expiredItem.setSoftName(list.get(i).getSoftName());
                                    expiredItem.setSoftPackageID(list.get(i).getSoftPackageId());
                                    expiredItem.setVersionNo("V" + list.get(i).getCurrentVersionNo());
                                    expiredItem.setSoftId(list.get(i).getSoftId());
                                    if (list.get(i).getRemindList() != null && list.get(i).getRemindList().size() > 0) {
                                        // The first remind entry's outline serves as the item's
                                        // description.
                                        expiredItem.setSoftExplain(list.get(i).getRemindList().get(0).getOutline());
                                    }
                                    expiredItem.setExpiredSoftDtoList(list.get(i).getRemindList());

                                    // A missing expired list is created before the first entry is
                                    // added.
                                    if (fragment.getExpiredZenlaNo() == null) {
                                        fragment.setExpiredZenlaNo(new ArrayList<SoftItem>());
                                    }
                                    if (fragment.getExpiredZenlaNo() != null) {
                                        synchronized (fragment.getExpiredZenlaNo()) {
                                            //获取在用版本
                                            String oldVersion = resolveMaxOldVersion(expiredItem.getSoftPackageID(), langCode, "", expiredItem.getSoftPackageID(), productId);
                                            if (!StringUtils.isEmpty(oldVersion)) {
                                                if (StringUtils.isUpToDate(expiredItem.getVersionNo(), oldVersion)) {
                                                    List<RemindList> dtos = new ArrayList<>();
                                                    for (int j = 0; j < expiredItem.getExpiredSoftDtoList().size(); j++) {
                                                        RemindList dto = expiredItem.getExpiredSoftDtoList().get(j);
                                                        if (StringUtils.isUpToDate(dto.getVersionNo(), oldVersion)) {
                                                            dtos.add(expiredItem.getExpiredSoftDtoList().get(j));
                                                        }
                                                    }
                                                    if (dtos.size() > 0) {
                                                        expiredItem.setMaxOldVersion(oldVersion);
                                                        expiredItem.setExpiredSoftDtoList(dtos);
                                                        //展开
                                                        expiredItem.setExpansion(true);
                                                    } else {
                                                        //不展开
                                                        expiredItem.setMaxOldVersion(oldVersion);
                                                        expiredItem.setExpiredSoftDtoList(dtos);
                                                        expiredItem.setExpansion(false);
                                                    }
                                                    // Kept items are type 3 and are appended only to the
                                                    // expired list, not to the main list.
                                                    expiredItem.setType(3);
                                                    fragment.getExpiredZenlaNo().add(expiredItem);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (null != latch) {
                        latch.countDown();
                    }
                }
            }

            // Also receives exceptions thrown by the subscribe body and nulls emitted from it, so
            // failed queries of every kind arrive here.
            @Override
            public void onError(Throwable e) {
                // This range check mirrors the types startLoad can request. Each failed request
                // gives back its countdowns so await can still finish. A failed 3005 gives back
                // both of its countdowns here.
                if (softType == 2204
                            || softType == 2210
                            || softType == 30000
                            || softType == 2206
                            || softType == 2207
                            || (softType >= 2100 && softType <= 2119)
                            || (softType >= 2212 && softType <= 2220)
                            || (softType >= 3000 && softType <= 3007)
                        ) {
                    if (null != latch) {
                        latch.countDown();
                        // 3005 reserved two countdowns, and in token serial public mode a failed
                        // 2100 also gives back the one for the 2101 it would have chained.
                        if (softType == 3005 || softType == 2100 && GDApplication.isTokenSerialMode() && GDApplication.isPublicSoftMode()) {
                            latch.countDown();
                        }
                    }
                } else {
                    // 1102 and other uncounted types have no countdown to give back; instead the
                    // fragment falls back to local data and the progress dialog is closed.
                    fragment.setHasLocalData(true);
                    ProgressDialogUtil.dismiss(activity);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 按软件名称排序
     */
    public final void sortZenlaNo(List<SoftItem> itemList) {
        // Reorders itemList in place by soft name, using a Chinese collator for a Chinese UI and
        // an English one otherwise. The names are sorted separately, and then for each sorted
        // position the first remaining item with that name is swapped into place. Example: names
        // B, A, C sort to A, B, C; position 0 finds A at index 1 and swaps, after which B and C
        // are already in place. Equal names are each placed once because the search starts at i.
        Collator cmp = Collator.getInstance(LanguageUtil.getLanguage().equalsIgnoreCase("zh") ? Locale.CHINESE : Locale.ENGLISH);
        List<String> mNameList = new ArrayList<>();
        for (SoftItem softItem : itemList) {
            mNameList.add(softItem.getSoftName());
        }
        Collections.sort(mNameList, cmp);
        //将原来集合中的数据进行排序
        for (int i = 0; i < mNameList.size(); i++) {
            for (int j = i; j < itemList.size(); j++) {
                if (mNameList.get(i).equals(itemList.get(j).getSoftName())) {
                    if (i != j) {
                        Collections.swap(itemList, i, j);
                    }
                    break;
                }
            }
        }
    }
}
