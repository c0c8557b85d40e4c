/*
 * Manages ADAS product data and software files for one device serial. The product list is kept as
 * JSON in a per-serial .adas cache file, read back and filtered by function type, and refreshed
 * from the server. loadProducts fetches the software file list on an IO thread and hands it to
 * ProductListObserver. The observer compares that list with the version folders under ADAS_FILE
 * (collectLocalVersions), then opens AdasUpgradeActivity through startUpgrade, asks the user
 * through UpgradeDialog, or reports at once. dispatchProductResult ends every path: it re-reads
 * the filtered products and either sends success or error JSON to the diagnosis side or gives
 * several products to the ProductCallback. The three synchronized methods share the instance lock
 * while they read or write the .adas file.
 */
package app.adas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.SysListTopViewData.SysListTopViewUtils;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.mine.AdasUpgradeActivity;

import app.core.base.cache.SessionCache;
import core.net.exception.RequestException;
import app.core.base.util.lang.LanguageUtil;
import app.core.diag.data.adas.download.AdasDownloader;
import app.adas.model.AdasSoftFileBean;
import app.adas.model.AdasSoftFileListResponse;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.util.FileUtil;
import app.util2.thread.ExecutorHelper;
import app.core.event.bus.EventBus;
import shared.modules.messaging.keys.ActionKey;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdasManager {
    /**
     * Single shared instance, created by the first getInstance call; the helper classes reach the
     * manager through the reference they were given.
     */
    public static AdasManager instance;
    /**
     * Product aliases that filterProducts drops from its result; null or empty turns the exclusion
     * off.
     */
    public List<String> excludedAliases;

    /**
     * Exit codes passed to dispatchProductResult; each is positive, so when no products match,
     * each one leads to notifyUpgradeError.
     */
    public static int CODE_SUCCESS = 1;
    public static int CODE_DOWNLOAD_FAILED = 3;
    public static int CODE_UNAVAILABLE = 4;

    /**
     * Keys for the upgrade activity's bundle and for the session cache entry that holds the
     * software file list.
     */
    public static String KEY_SERIAL_NO = "serial_no";
    public static String KEY_PRODUCT_LIST = "adasProductList";
    public static String KEY_SOFT_LIST = "adasZenlaNo";
    public static String KEY_AUTO_DOWNLOAD = "autoDownload";
    /**
     * Name of the per-serial directory that holds downloaded software, the extension of the cached
     * product-list file, and the extension of the language-id file that marks a version folder as
     * usable.
     */
    public static String DIR_ADAS_FILE = "ADAS_FILE";
    public static String EXT_ADAS = ".adas";
    public static String EXT_LAN = ".LAN";

    /**
     * Receives the filtered products from dispatchProductResult when several are selectable and
     * the choice is left to the caller.
     */
    public interface ProductCallback {
        void onProductsLoaded(ArrayList<AdasProduct> products);
    }

    /**
     * Creates the instance lazily on the first call and returns the same object afterwards.
     */
    public static AdasManager getInstance() {
        if (instance == null) {
            instance = new AdasManager();
        }
        return instance;
    }

    /**
     * Creates an empty <lanId>.LAN file under ADAS_FILE/<package id>/<version>/<alias>. That is
     * the exact path hasValidLanFile checks, so collectLocalVersions then counts this version
     * folder as installed. Always returns true.
     */
    public boolean prepareLanFile(Context context, AdasSoftFileBean item) {
        // Gives the remote version a leading capital V, e.g. "v2.1" becomes "V2.1" and "1.0.3"
        // becomes "V1.0.3", to match the upper-cased folder names that collectLocalVersions
        // compares.
        String version = item.getConfFileVersionNo().replace("v", "V");
        if (!version.startsWith("V")) {
            version = "V" + version;
        }
        FileUtil.createFile(AdasManager.getInstance().getAdasFileDir(context, item.getSerialNo()) + File.separator + item.getCurSoftPackageId() + File.separator + version + File.separator + item.getAdasAlias(), item.getLanId() + AdasManager.EXT_LAN);
        return true;
    }

    /**
     * Parses <serial path><sn>.adas into products. Empty content gives an empty list. An exception
     * while reading or parsing gives null, which filterProducts passes on to its callers.
     */
    public synchronized ArrayList<AdasProduct> readProductList(String sn) {
        String content;
        ArrayList<AdasProduct> result = new ArrayList<>();
        String filePath = PathUtils.getSerialPath(PathUtils.getBasePath(), sn) + sn + EXT_ADAS;
        try {
            content = FileUtil.readFile(filePath);
            if (!TextUtils.isEmpty(content)) {
                JSONObject object = new JSONObject(content);
                result = parseProductList(object);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Strips every V/v, then compares the length of the part before the first dot, so "V10.1"
     * ranks above "V9.9". When those lengths match, it is compared lexically and each following
     * dot-separated part is compared the same way, e.g. "2.05" sorts below "2.10" and "1.9" below
     * "1.10". Only the sign of the result is meaningful. An empty local string
     * gives length 0, so any version with a non-empty major part ranks above it.
     */
    public final int compareVersion(String remote, String local) {
        // Identical strings return 0 before any stripping.
        if (remote.equals(local)) {
            return 0;
        }
        String remote2 = remote.replace("V", "");
        String local2 = local.replace("V", "");
        String remote3 = remote2.replace("v", "");
        String local3 = local2.replace("v", "");
        String[] remoteArr = remote3.split("\\.");
        String[] localArr = local3.split("\\.");
        for (int i = 0; i < Math.min(remoteArr.length, localArr.length); i++) {
            // A longer numeric part wins without the digits being looked at, e.g. "10" beats "9"
            // even though "1" sorts before "9" lexically.
            if (remoteArr[i].length() != localArr[i].length()) {
                return remoteArr[i].length() > localArr[i].length() ? 1 : -1;
            }
            int cmp = remoteArr[i].compareTo(localArr[i]);
            if (cmp != 0) {
                return cmp;
            }
        }
        // Every shared part is equal, so the version with more parts ranks higher, e.g. "1.2.1"
        // against "1.2" gives 1.
        return remoteArr.length - localArr.length;
    }

    /**
     * Refreshes product pictures stored as <serial path>/<alias>.png and does nothing without a
     * network connection. Each download runs on the executor and blocks that worker until Glide
     * has fetched the file, then copies it into place. A failure is only printed, so the old
     * picture, or none, stays.
     */
    public final void downloadProductPictures(String sn, List<AdasProduct> data) {
        if (!NetworkUtils.isNetworkAvailable(GDApplication.getAppContext())) {
            return;
        }
        if (data != null && !data.isEmpty()) {
            for (final AdasProduct item : data) {
                String filePath = PathUtils.getSerialPath(PathUtils.getBasePath(), sn);
                final File file = new File(filePath, item.getAliasValue() + ".png");
                // Downloads only for a product that has a picture URL and whose file is missing or
                // was last written more than 259200000 ms (three days) ago.
                if (!TextUtils.isEmpty(item.getPicUrl()) && (!file.exists() || System.currentTimeMillis() - file.lastModified() > 259200000)) {
                    ExecutorHelper.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // This runs on the executor because Glide's blocking get() is not
                                // allowed on the main thread.
                                File bitfile = Glide.with(GDApplication.getAppContext()).download(item.getPicUrl()).submit(0, 0).get();
                                FileUtil.copyFile(bitfile, file);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Registers a DownloadListener2 for event type 10066325, so that dispatchProductResult runs
     * after that event, then opens AdasUpgradeActivity for the serial. The software file list
     * travels through SessionCache, not the intent. The bundle always sets automatic download to
     * true; the autoDownload argument is kept only in the listener.
     */
    public void startUpgrade(Context context, String sn, String softId, String packageId, int autoDownload, int type, int exitCode,
                             final ProductCallback callback, ArrayList<AdasSoftFileBean> data) {
        EventBus.get(ActionKey.class).register(
                new DownloadListener2(this, sn, packageId, autoDownload, type, callback), new int[]{10066325});
        SessionCache.getInstance().put(KEY_SOFT_LIST, data);
        Intent intent = new Intent(context, AdasUpgradeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SERIAL_NO, sn);
        bundle.putBoolean(KEY_AUTO_DOWNLOAD, true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Re-reads the products for the serial whose funType shares a bit with type. With none, any
     * positive exitCode is reported through notifyUpgradeError, and zero or negative codes report
     * nothing. Otherwise the first product is reported as success when autoDownload is 0, no
     * product has showType 1, or only one product exists. For example, three products with
     * autoDownload 1 and one of showType 1 go to the callback instead.
     */
    public void dispatchProductResult(String sn, String packageId, int autoDownload, int type, int exitCode, String msg, final ProductCallback callback) {
        ArrayList<AdasProduct> products = AdasManager.getInstance().getProducts(sn, packageId, type);
        if (products == null || products.size() == 0) {
            if (exitCode == AdasManager.CODE_DOWNLOAD_FAILED ||
                    AdasManager.CODE_UNAVAILABLE == exitCode ||
                    AdasManager.CODE_SUCCESS == exitCode || exitCode > 0) {
                AdasManager.getInstance().notifyUpgradeError(exitCode, msg);
            }
            return;
        }
        boolean isShow = false;
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getShowType() == 1) {
                isShow = true;
                break;
            }
        }

        if (autoDownload == 0 || !isShow || products.size() == 1) {
            AdasManager.getInstance().notifyUpgradeSuccess(products.get(0));
            return;
        }

        // A null callback leaves the result unreported.
        if (callback != null) {
            callback.onProductsLoaded(products);
        }
    }

    /**
     * Does the network work on an IO thread and delivers the response to ProductListObserver on
     * the main thread. The product list is requested from the server only when no cached product
     * passes the mask 65535, which accepts any funType with a bit in its low 16 bits. The software
     * file request then gets the product list as read from the cache file at that moment.
     */
    public void loadProducts(final Context context, final String sn, final String softId, final String packageId, final int autoDownload, final int type, final ProductCallback callback) {
        Observable observable = Observable.create(new ObservableOnSubscribe<AdasSoftFileListResponse>() {

            @Override
            public void subscribe(ObservableEmitter<AdasSoftFileListResponse> e) {
                try {
                    AdasDownloader request = new AdasDownloader(context);
                    List<AdasProduct> products = AdasManager.this.getProducts(sn, packageId, 65535);
                    if (products == null || products.isEmpty()) {
                        // Language type sent with the product request: 3 or 1 for serials that the
                        // AppUtils checks select, otherwise 2. The type-three check wins when both
                        // match.
                        int lanType = 2;
                        if (AppUtils.isSerialForLanTypeThree(sn, context)) {
                            lanType = 3;
                        } else if (AppUtils.isSerialForLanTypeOne(sn, context)) {
                            lanType = 1;
                        }
                        request.requestProductList(sn, lanType);
                    }

                    AdasSoftFileListResponse response = request.requestSoftFileList(sn, softId, packageId, type, AdasManager.this.readProductList(sn));
                    // Only onNext is emitted, never onComplete. A RequestException goes to
                    // onError, which the observer also turns into a dispatchProductResult call.
                    e.onNext(response);
                } catch (RequestException e1) {
                    e1.printStackTrace();
                    e.onError(e1);
                }
            }
        });

        // softId becomes the observer's softVersion and comes back as the softId argument of
        // startUpgrade.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ProductListObserver(this, sn, packageId, autoDownload, type, callback, context, softId));
    }

    /**
     * Appends ADAS_FILE directly to the serial data path without adding a separator, and creates
     * that single directory level if it is missing.
     */
    public String getAdasFileDir(Context context, String sn) {
        String dir = PathUtils.getSerialDataPath(context, sn) + AdasManager.DIR_ADAS_FILE;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdir();
        }
        return dir;
    }


    /**
     * For each software file, finds the highest installed version folder under ADAS_FILE/<package
     * id>. It records that version in the map under "<package id>_<alias>", or under the package
     * id alone when the alias is empty. A missing package folder adds no entry and leaves the bean
     * untouched. An empty folder maps to "" and also leaves the bean untouched. Returns an empty
     * map when the base directory is missing or the list is null or empty.
     */
    public HashMap<String, String> collectLocalVersions(Context context, String sn, List<AdasSoftFileBean> allData) {
        HashMap<String, String> localMaxVersion = new HashMap<String, String>();
        String baseDir = PathUtils.getSerialDataPath(context, sn) + DIR_ADAS_FILE;
        if (FileUtil.exists(baseDir) && allData != null && allData.size() != 0) {
            for (int i = 0; i < allData.size(); i++) {
                AdasSoftFileBean item = allData.get(i);
                File dir = new File(baseDir, item.getCurSoftPackageId());
                String key = item.getCurSoftPackageId();
                String aliaValue = item.getAdasAlias();
                if (!TextUtils.isEmpty(aliaValue)) {
                    key = key + "_" + aliaValue;
                } else {
                    key = item.getCurSoftPackageId();
                }
                if (!dir.exists() || !dir.isDirectory()) {
                    continue;
                }

                File[] files = dir.listFiles();
                if (files == null || files.length == 0) {
                    localMaxVersion.put(key, "");
                    continue;
                }

                String maxFile = "";
                for (int j = 0; j < files.length; j++) {
                    if (!files[j].isDirectory()) {
                        continue;
                    }

                    String version = files[j].getName().toUpperCase();
                    // Only folders named V followed by digits and dots count, and case is ignored
                    // through the upper-casing above, e.g. "v1.2" is read as "V1.2".
                    if (!version.startsWith("V") || !TextUtils.isDigitsOnly(version.replace("V", "").replace(".", ""))) {
                        continue;
                    }

                    // A folder counts only if it holds <alias>/<lanId>.LAN, the file
                    // prepareLanFile writes, and the highest such folder wins. E.g. V1.2, V1.10
                    // and V1.9 give V1.10, and any valid version beats the starting empty string.
                    if (hasValidLanFile(files[j], aliaValue, item.getLanId()) &&
                            compareVersion(version, maxFile) > 0) {
                        maxFile = version;
                    }
                }

                localMaxVersion.put(key, maxFile);
                // The bean is changed in place, and the checked flag set below is what
                // ProductListObserver uses to pick files to download.
                item.setLocalMaxVersion(maxFile);

                //如果没有最大版本的数据，表明是第一次下载，直接选择这个条目
                if (TextUtils.isEmpty(maxFile)) {
                    item.setChecked(true);
                } else if (maxFile.replace("V", "").replace("v", "")
                        .equals(item.getConfFileVersionNo().replace("V", "").replace("v", ""))) {
                    item.setChecked(false);
                }
            }
        }
        return localMaxVersion;
    }

    public ArrayList<AdasProduct> getProducts(String sn, String softId, int type) {
        return filterProducts(sn, softId, type);
    }

    /**
     * Returns null when the cache cannot be read. Otherwise it returns, in file order, the cached
     * products whose funType shares a bit with type. If any product is checked, only checked
     * products and those with showType 0 are kept, and aliases in excludedAliases are dropped.
     * E.g. A (funType 1, checked), B (funType 1, unchecked, showType 1) and C (funType 2, showType
     * 0) with type 1 give only A.
     */
    public ArrayList<AdasProduct> filterProducts(String sn, String packageId, int type) {
        ArrayList<AdasProduct> filter = new ArrayList<>();
        ArrayList<AdasProduct> allProducts = readProductList(sn);
        if (allProducts == null) {
            return null;
        }
        boolean checkedExist = false;
        for (int i = 0; i < allProducts.size(); i++) {
            if (allProducts.get(i).isChecked()) {
                checkedExist = true;
                break;
            }
        }

        for (int i = 0; i < allProducts.size(); i++) {
            AdasProduct item = allProducts.get(i);
            if ((item.getFunType() & type) != 0 &&
                    (!checkedExist || item.isChecked() || item.getShowType() == 0)) {
                if (excludedAliases == null || excludedAliases.isEmpty() || !excludedAliases.contains(item.getAliasValue())) {
                    filter.add(allProducts.get(i));
                }
            }
        }

        return filter;
    }


    /**
     * Reads the same .adas file as readProductList, together with its sn, language code and save
     * time; a missing key leaves that field at its default. Returns null when the content is empty
     * or when reading or parsing throws.
     */
    public synchronized AdasProductSaveInfo loadProductSaveInfo(String sn) {
        String filePath = PathUtils.getSerialPath(PathUtils.getBasePath(), sn) + sn + EXT_ADAS;
        try {
            String content = FileUtil.readFile(filePath);
            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonObject = new JSONObject(content);
                AdasProductSaveInfo saveInfo = new AdasProductSaveInfo();
                if (jsonObject.has("sn")) {
                    saveInfo.setSn(jsonObject.getString("sn"));
                }
                if (jsonObject.has("languageCode")) {
                    saveInfo.setLanguageCode(jsonObject.getString("languageCode"));
                }
                if (jsonObject.has("saveTimeMil")) {
                    saveInfo.setSaveTimeMil(jsonObject.getLong("saveTimeMil"));
                }
                ArrayList<AdasProduct> products = parseProductList(jsonObject);
                saveInfo.setProducts(products);
                return saveInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when versionDir exists as a directory and contains <aliaValue>/<lanId>.LAN.
     */
    public final boolean hasValidLanFile(File versionDir, String aliaValue, String lanId) {
        if (versionDir.exists() && versionDir.isDirectory()) {
            String dirParent = versionDir.getAbsolutePath();
            String lanFile = dirParent + File.separator + aliaValue + File.separator + lanId + AdasManager.EXT_LAN;
            if (FileUtil.exists(lanFile)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports a chosen product to the diagnosis side as JSON with error_code 0 and the product's
     * alias and name. A JSONException is only printed, and the fields put so far are still sent.
     */
    public void notifyUpgradeSuccess(AdasProduct item) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mode", "0x7110");
            jsonObject.put("error_code", 0);
            jsonObject.put("adas_abbr", item.getAliasValue());
            jsonObject.put("adas_name", item.getTitle());
            jsonObject.put("msg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SysListTopViewUtils.getInstance().retJson2Diagnose(jsonObject.toString(), true);
    }

    /**
     * Sends the same mode with exitCode as error_code; a null msg is sent as an empty string.
     */
    public void notifyUpgradeError(int exitCode, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mode", "0x7110");
            jsonObject.put("error_code", exitCode);
            jsonObject.put("msg", msg != null ? msg : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SysListTopViewUtils.getInstance().retJson2Diagnose(jsonObject.toString());
    }

    /**
     * Overwrites the .adas cache with sn, the current language code, the save time in milliseconds
     * and the products, using the keys that parseProductList reads back. Returns the write result,
     * or false if building the JSON fails.
     */
    public synchronized boolean saveProductList(String sn, ArrayList<AdasProduct> data) {
        String filePath = PathUtils.getSerialPath(PathUtils.getBasePath(), sn) + sn + EXT_ADAS;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sn", sn);
            // 记录当前的语言
            jsonObject.put("languageCode", LanguageUtil.getLanguageCode());
            jsonObject.put("saveTimeMil", System.currentTimeMillis());
            JSONArray array = new JSONArray();
            for (int i = 0; i < data.size(); i++) {
                JSONObject item = new JSONObject();
                AdasProduct product = data.get(i);
                item.put("title", product.getTitle());
                item.put("title_en", product.getTitle_en());
                item.put("alias", product.getAliasValue());
                item.put("funtype", product.getFunType());
                item.put("showType", product.getShowType());
                item.put("checked", product.isChecked());
                item.put("picUrl", product.getPicUrl());
                item.put("productId", product.getProductId());
                item.put("orderNum", product.getOrderNum());
                array.put(item);
            }
            jsonObject.put("adas_product_list", array);
            return FileUtil.writeFile(jsonObject.toString(), filePath);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores a freshly fetched product list; an empty sn or null products do nothing. With
     * ignoreCache, or with no usable cache, the list is written as is. Otherwise it is written
     * only under the conditions noted below, and each new product that indexOf matches to an old
     * one (so the product's equals decides) takes over the old checked flag. If none of the
     * conditions apply, the file keeps its old content. products must be an ArrayList at runtime
     * because of the casts.
     */
    public void updateProductList(final String sn, List<AdasProduct> products, boolean ignoreCache) {
        if (TextUtils.isEmpty(sn)) {
            return;
        }

        if (products == null) {
            return;
        }

        AdasProductSaveInfo saveInfo = loadProductSaveInfo(sn);
        if (ignoreCache || saveInfo == null || saveInfo.getProducts() == null || saveInfo.getProducts().isEmpty()) {
            saveProductList(sn, (ArrayList<AdasProduct>) products);
        } else {
            ArrayList<AdasProduct> oldList = saveInfo.getProducts();
            // 语言改变、数量发生变化或者超过三天没有保存过才进行覆盖的操作
            if (!LanguageUtil.getLanguageCode().equals(saveInfo.getLanguageCode()) ||
                    oldList.size() != products.size() ||
                    System.currentTimeMillis() - saveInfo.getSaveTimeMil() > 3 * 24 * 3600 * 1000) {
                int index;
                for (AdasProduct product : products) {
                    index = oldList.indexOf(product);
                    if (index != -1) {
                        product.setChecked(oldList.get(index).isChecked());
                    }
                }
                saveProductList(sn, (ArrayList<AdasProduct>) products);
            }
        }

        // Pictures are refreshed only when the cache was not bypassed.
        if (!ignoreCache) {
            downloadProductPictures(sn, products);
        }
    }

    /**
     * Builds products from the "adas_product_list" array. A missing array gives an empty list, and
     * a missing key leaves that field unset. On a JSONException the products parsed before it are
     * returned.
     */
    public final ArrayList<AdasProduct> parseProductList(JSONObject jsonProductList) {
        ArrayList<AdasProduct> data = new ArrayList<>();
        try {
            if (jsonProductList.has("adas_product_list")) {
                JSONArray productList = jsonProductList.getJSONArray("adas_product_list");
                for (int i = 0; i < productList.length(); i++) {
                    AdasProduct product = new AdasProduct();
                    JSONObject jsonProduct = productList.getJSONObject(i);
                    if (jsonProduct.has("title")) {
                        product.setTitle(jsonProduct.getString("title"));
                    }
                    if (jsonProduct.has("title_en")) {
                        product.setTitle_en(jsonProduct.getString("title_en"));
                    }
                    if (jsonProduct.has("alias")) {
                        product.setAliasValue(jsonProduct.getString("alias"));
                    }
                    if (jsonProduct.has("funtype")) {
                        product.setFunType(jsonProduct.getInt("funtype"));
                    }
                    if (jsonProduct.has("showType")) {
                        product.setShowType(jsonProduct.getInt("showType"));
                    }
                    if (jsonProduct.has("checked")) {
                        product.setChecked(jsonProduct.getBoolean("checked"));
                    }
                    if (jsonProduct.has("picUrl")) {
                        product.setPicUrl(jsonProduct.getString("picUrl"));
                    }
                    if (jsonProduct.has("productId")) {
                        product.setProductId(jsonProduct.getString("productId"));
                    }
                    if (jsonProduct.has("orderNum")) {
                        product.setOrderNum(jsonProduct.getString("orderNum"));
                    }
                    data.add(product);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Stored by reference, so later changes to the list affect filterProducts.
     */
    public void setExcludedAliases(List<String> excludedAliases) {
        this.excludedAliases = excludedAliases;
    }
}
