/*
 * Looks up vehicle data for a VIN from a configured service over OkHttp. Lists from code-0 answers
 * are cached per VIN in the singleton, and network results are posted to a Callback on the main
 * thread. It also builds the mall fault-page url, opens it in the parts web screen, and supplies a
 * Callback that either opens the search screen with the first vehicle item or shows a toast for
 * each error type.
 */
package app.caldevik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.fittingsearch.CaldevikAftermarketActivity;
import com.renvenix.x431pro.activity.fittingsearch.FittingSearchActivity;
import com.google.gson.Gson;

import app.caldevik.model.FittingVinResponse;
import core.util.ToastUtils;
import app.config.AppConfig;
import app.util2.SignUtil;
import app.util2.ApiClientHelper;
import app.util2.NetworkUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 根据VIN码获取汽车信息
 */
public class FittingVinLoader{

    private static FittingVinLoader instance;

    /**
     * Main-looper handler that moves OkHttp callback results onto the UI thread.
     */
    private final Handler handler;
    /**
     * VIN to item list; filled only for code-0 answers and never cleared, so each VIN is fetched
     * at most once after a success.
     */
    private final HashMap<String, List<FittingVinResponse.FittingVinItem>> cache;

    /**
     * fetchByVin always uses the getOrCreate instance's cache and handler, not one built here.
     */
    public FittingVinLoader() {
        handler = new Handler(Looper.getMainLooper());
        cache = new HashMap<>();
    }

    public static synchronized FittingVinLoader getOrCreate(){
        if(instance == null){
            instance = new FittingVinLoader();
        }
        return instance;
    }

    public static void log(String msg){
        // 日志输出已关闭
    }

    /**
     * 根据VIN码获取车辆信息
     */
    public static synchronized void fetchByVin(final String vin, final Callback callback) {

        // Checks run in order: a null callback returns silently, an empty VIN gives VinIsEmpty at
        // once, a cached VIN gives onSuccess at once, and no network shows a toast without calling
        // the callback.
        log("getDataByVin---" + vin);
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(vin)) {
            callback.onError(Callback.ErrorType.VinIsEmpty, 0, null);
            return;
        }

        // A cached list is delivered synchronously on the caller's thread, whereas fetched lists
        // arrive later through the handler.
        if(getOrCreate().cache.containsKey(vin)){
            // 已存在，不用请求
            log("有缓存---" + vin);
            callback.onSuccess(getOrCreate().cache.get(vin));
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(GDApplication.getAppContext())) {
            ToastUtils.showToast(GDApplication.getAppContext(), R.string.common_network_unavailable);
            return;
        }
        log("没缓存---" + vin);
        OkHttpClient okHttpClient = new OkHttpClient();

        // Query parameters are appended straight to the configured base url, so the base must
        // already end where "vin=" can follow. The sign is SignUtil.sign over the configured key
        // fields concatenated with the VIN.
        String url = NetworkUtils.ApiClientHelper.getConfigValue(AppConfig.ServiceUrls.cxInfoByVinMycarUrl);
        String signKeyFields = NetworkUtils.ApiClientHelper.getConfigValue(AppConfig.ServiceUrls.cxInfoSignKeyFields);
        url += "vin=" + vin;
        url += "&keyName=vehicleInternetVin";
        url += "&sign=" + SignUtil.sign(signKeyFields + vin);

        Request request = (new Request.Builder()).url(url).build();
        Call call = okHttpClient.newCall(request);
        // OkHttp runs the callbacks on its own thread, hence the posts to the main handler below.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                log("onFailure---" + vin);
                getHandler(getInstance()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(Callback.ErrorType.IOException, 0, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // The body is read once and parsed with Gson into FittingVinResponse.
                        final FittingVinResponse result = new Gson().fromJson(response.body().string(), FittingVinResponse.class);
                        if (result == null) {
                            callback.onError(Callback.ErrorType.IOException, 0, "");
                            return;
                        }
                        getHandler(getInstance()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Code 0 caches the list and reports success, -8 maps to NoData,
                                // and any other code gives NotSuccessful carrying that code and
                                // the HTTP message.
                                if (result.getCode() == 0) {
                                    List<FittingVinResponse.FittingVinItem> list = result.getData();
                                    getCache(getInstance()).put(vin, list);
                                    callback.onSuccess(list);
                                } else if (result.getCode() == -8) {
                                    callback.onError(Callback.ErrorType.NoData, 0, null);
                                } else {
                                    callback.onError(Callback.ErrorType.NotSuccessful, result.getCode(), response.message());
                                }
                            }
                        });
                    } else {
                        // A non-2xx response is closed first and reported as NotSuccessful with
                        // the HTTP status code.
                        response.close();
                        getHandler(getInstance()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(Callback.ErrorType.NotSuccessful, response.code(), response.message());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getHandler(getInstance()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(Callback.ErrorType.IOException, 0, e.getMessage());
                        }
                    });
                }

            }
        });
    }

    /** The parts page of the mall for a system of the vehicle: the fault page with channel, VIN and system. */
    public static String buildUrl(Activity activity, String channel, String vin, String systemName) {
        // The base comes from the caldevikFaultUrl config. Channel, vin and system are added as
        // parameters, and then the theme parameter from CaldevikUtil.getThemeParam.
        String base = NetworkUtils.ApiClientHelper.getUrl(AppConfig.ServiceUrls.caldevikFaultUrl);
        return CaldevikUtil.getThemeParam(activity, ApiClientHelper.buildUrl(base, "channel", channel, "vin", vin,
                "system", systemName));
    }

    /** Opens the mall page url (for channel) in the parts web screen. */
    public static void open(String channel, String url) {
        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added
        // below.
        Context context = GDApplication.getAppContext();
        Intent intent = new Intent(context, CaldevikAftermarketActivity.class);
        intent.putExtra("title", context.getString(R.string.fittings_search));
        intent.putExtra("url", url);
        intent.putExtra("channel", channel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Static accessors that let the anonymous OkHttp callback reach the singleton's handler and
     * cache.
     */
    public static Handler getHandler(FittingVinLoader FittingVinLoader) {
        return FittingVinLoader.handler;
    }

    public static HashMap getCache(FittingVinLoader FittingVinLoader) {
        return FittingVinLoader.cache;
    }

    public static FittingVinLoader getInstance() {
        return getOrCreate();
    }

    /**
     * code carries the HTTP status or the server code for NotSuccessful and is 0 for the other
     * types; message may be null.
     */
    public interface Callback{
        void onSuccess(List<FittingVinResponse.FittingVinItem> list);
        enum ErrorType{
            VinIsEmpty,
            IOException,
            NotSuccessful,
            NoData,
        }
        void onError(ErrorType type, int code, String message);
    }

    /**
     * Same as createSearchCallback with no fSearchContent.
     */
    public static Callback newSearchCallback(final BaseActivity activity, final String filedCodeList, final String vin, final String searchContent){
        return createSearchCallback(activity, filedCodeList, vin, searchContent, null);
    }

    public static Callback createSearchCallback(final BaseActivity activity, final String filedCodeList, final String vin, final String searchContent, final String fSearchContent) {

        return new Callback() {
            @Override
            public void onSuccess(List<FittingVinResponse.FittingVinItem> list) {
                // With a non-empty vin and searchContent, the search screen opens with the first
                // item of the list; otherwise the load-data-null toast is shown.
                if(!TextUtils.isEmpty(vin) && !TextUtils.isEmpty(searchContent)){
                    FittingSearchActivity.startWithVin(activity, filedCodeList, vin, searchContent, list.get(0), fSearchContent);
                }else {
                    ToastUtils.showToast(activity, activity.getString(R.string.load_data_null));
                }
            }

            @Override
            public void onError(ErrorType type, int errorCode, String message) {
                String text;
                // VinIsEmpty and NoData get their own text, and IOException and NotSuccessful
                // share the generic failure text.
                switch (type){
                    case VinIsEmpty:
                        // 不能获取数据，VIN码不能为空
                        text = activity.getString(R.string.can_not_get_data) + ", " + activity.getString(R.string.vin_is_empty);
                        break;
                    case NoData:
                        text = activity.getString(R.string.load_data_null);
                        break;
                    default:
                        text = activity.getString(R.string.get_data_fail_2);
                        break;
                }
                ToastUtils.showToast(activity, text);
            }
        };
    }
}
