/*
 * Static helpers for the Caldevik feature. They provide gating checks that turn any exception into
 * false, read the diagnosed VIN from DiagnoseSession, read preference-backed switches with
 * defaults, report stat events, and post the user record as JSON in the background.
 */
package app.caldevik;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.renvenix.x431pro.activity.GDApplication;
import com.google.gson.Gson;

import account.login.LoginHelper;
import app.log.Logger;
import app.diagnose.session.DiagnoseSession;
import app.history.bean.UserRecord;
import core.net.exception.RequestException;
import app.locale.LanguageHelper;
import app.settings.ConfigStore;
import app.user.bean.SyncUserPayload;
import app.util2.AppUtils;
import app.util2.NetworkUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CaldevikUtil {

    /**
     * True only when LoginHelper.isEnabled() is false and isCaldevikEnabled() is true; an
     * exception from either gives false.
     */
    public static boolean isCaldevikAvailable(Context context) {
        try {
            return !LoginHelper.isEnabled() && isCaldevikEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Needs the Caldevik flag, Chinese language and a supported region. Any exception counts as
     * disabled.
     */
    public static boolean isCaldevikEnabled() {
        try {
            return GDApplication.isCaldevik() && LanguageHelper.isChineseLanguage() && AppUtils.isRegionSupported(GDApplication.getAppContext());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns "" when DiagnoseSession has no diagnose service; otherwise it returns whatever VIN
     * that service holds.
     */
    public static String getVin() {
        return DiagnoseSession.getInstance().getOrCreateDiagService() == null ? "" : DiagnoseSession.getInstance().getOrCreateDiagService().getVin();
    }

    /**
     * Adds a "theme" parameter carrying the current theme code to the given string through
     * ApiClientHelper.getParam; FittingVinLoader.buildUrl passes a built mall url here.
     */
    public static String getThemeParam(Context context, String serialNo) {
        String param = NetworkUtils.ApiClientHelper.getParam(serialNo, "theme", "" + NetworkUtils.ApiClientHelper.getThemeCode(context));
        return param;
    }

    public static boolean isDebug() {
        return false;
    }

    /**
     * Does nothing, so CaldevikUtil.log calls produce no output.
     */
    public static void log(String msg) {
        // 日志输出已关闭
    }

    /**
     * Every event is recorded under "fittings_search", with the app version appended, for example
     * "open-<version>".
     */
    public static void sendEvent(Context context, String event) {
        log("onEvent---" + event);
        StatService.onEvent(context, "fittings_search", event + "-" + AppUtils.getAppVersion(context));
    }


    /** Whether the parts saving figure is shown: the "is_show_save_money" switch is "true". */
    public static boolean isShowSaveMoney() {
        try {
            return Boolean.parseBoolean(NetworkUtils.getPrefString(GDApplication.getAppContext(), "is_show_save_money"));
        } catch (Exception ignored) {
            return false;
        }
    }

    /** The parts channel that the mall pages are opened for ("caldevik_channel", default "diag"). */
    public static String getChannel() {
        try {
            String channel = NetworkUtils.getPrefString(GDApplication.getAppContext(), "caldevik_channel");
            return TextUtils.isEmpty(channel) ? "diag" : channel;
        } catch (Exception ignored) {
            return "diag";
        }
    }

    /** Keeps the VIN that a parts search starts from in the VIN history; an empty VIN is not kept. */
    public static void saveVin(Context context, String vin) {
        if (!TextUtils.isEmpty(vin)) {
            AppUtils.saveVin(context, vin, "vin_list");
        }
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any case; a missing value or an exception
     * gives false.
     */
    public static boolean isCaldevikNewRequire(){
        try{
            String val = NetworkUtils.getPrefString(GDApplication.getAppContext(), "is_caldevik_new_require");
            return Boolean.parseBoolean(val);
        }catch (Exception ignored){
        }
        return false;
    }

    /**
     * Does nothing unless isCaldevikNewRequire() is true. Otherwise it builds a SyncUserPayload
     * from the records, serializes it with Gson and posts it without waiting for a reply.
     */
    public static void syncUser(Context context, List<UserRecord> lastRecords){
        if(!isCaldevikNewRequire()){
            return;
        }
        SyncUserPayload user = SyncUserPayload.getUser(context, lastRecords);
        Gson gson = new Gson();
        String userJson = gson.toJson(user);
        Logger.d("CaldevikUtil", "userJson:"+userJson);
        try {
            // The url comes from ConfigStore under "syncQhtUser", with a fixed default when that
            // entry is empty.
            String url = ConfigStore.getInstance(context).getString("syncQhtUser");
            if(TextUtils.isEmpty(url)){
                url = "https://api.caldevik.net/api/caldevik/syncQhtUser";
            }
            OkHttpClient client = new OkHttpClient();
            MediaType jsonType = MediaType.parse("application/json;charset=utf-8");
            RequestBody requestBody = RequestBody.create(jsonType, userJson);
            Request.Builder builder = new Request.Builder();
            Request request = builder.url(url).post(requestBody).build();
            // enqueue returns at once; both callbacks run on an OkHttp thread and only log, so the
            // caller never learns the outcome.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.d("CaldevikUtil", "syncUserInfo: failure");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //注意：是非主线程的，如果要更新UI，需要runOnUiThread;
                    Logger.d("CaldevikUtil", "syncUserInfo-success:"+response.body().string());
                }
            });
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }
}
