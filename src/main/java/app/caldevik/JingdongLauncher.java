/*
 * Checks whether the jingdong flag, Chinese language and a supported region are all on, and opens
 * the jingdong page for the diagnosed vehicle. openJingdong reads the VIN, car series and
 * coordinates from DiagnoseSession. startJingdong then checks the network, the VIN and the login,
 * shows a loading dialog and runs CaldevikVinQuery. On success it opens JingdongActivity with the
 * returned target url and token.
 */
package app.caldevik;

import android.text.TextUtils;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.fittingsearch.JingdongActivity;

import app.caldevik.model.JingdongResult;
import core.util.ToastUtils;
import app.config.LoginTools;
import app.diagnose.session.DiagnoseSession;
import app.locale.LanguageHelper;
import app.ui.dialog.DialogUtils;
import app.util2.AppUtils;
import app.util2.NetworkUtils;

/**
 * 京东协议的工具类
 *
 */
public class JingdongLauncher {

    /**
     * Same gating as Caldevik but on the Jingdong flag. Any exception means unavailable.
     */
    public static boolean isJingdongAvailable() {
        try {
            return GDApplication.isJingdong() && LanguageHelper.isChineseLanguage() && AppUtils.isRegionSupported(GDApplication.getAppContext());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Like the other getters below, it returns "" when DiagnoseSession has no diagnose service.
     */
    public static String getCarSeries() {
        return DiagnoseSession.getInstance().getOrCreateDiagService() == null ? "" : DiagnoseSession.getInstance().getOrCreateDiagService().getCar_series();
    }

    public static String getLat() {
        return DiagnoseSession.getInstance().getOrCreateDiagService() == null ? "" : DiagnoseSession.getInstance().getOrCreateDiagService().getLat();
    }

    public static String getLon() {
        return DiagnoseSession.getInstance().getOrCreateDiagService() == null ? "" : DiagnoseSession.getInstance().getOrCreateDiagService().getLon();
    }

    public static String getVin() {
        return DiagnoseSession.getInstance().getOrCreateDiagService() == null ? "" : DiagnoseSession.getInstance().getOrCreateDiagService().getVin();
    }

    /**
     * Takes the vehicle data from the current session and passes it on unchanged.
     */
    public static void openJingdong(final BaseActivity activity, final String fault_code, final String memo) {
        String vin = getVin();
        String carSeries = getCarSeries();
        String longitude = getLon();
        String latitude = getLat();
        startJingdong(activity, fault_code, memo, vin, carSeries, longitude, latitude);
    }


    public static void startJingdong(final BaseActivity activity, final String fault_code, final String memo, final String vin, final String carSeries, final String longitude, final String latitude) {
        // Checks stop at the first failure: no activity, no network, an empty VIN, then a login
        // that LoginTools.requireLogin does not grant.
        if (activity == null) {
            return;
        }
        Log.e("dev", "start--vin=" + vin + ", fault_code=" + fault_code + ", memo=" + memo + ", longitude=" + longitude + ", latitude=" + latitude);
        //断网
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, R.string.common_network_unavailable);
            return;
        }
        // An empty VIN shows a toast built from two string resources joined by ", " and goes no
        // further.
        if (TextUtils.isEmpty(vin)) {
            ToastUtils.showToast(activity, activity.getString(2131759030) + ", " + activity.getString(2131763490));
            return;
        }
        // 登录
        if (!LoginTools.requireLogin(activity, 1))
            return;

        // The loading dialog is dismissed in both callbacks below.
        DialogUtils.showLoading(activity, activity.getString(R.string.common_loading_tips));
        CaldevikVinQuery vinQuery = new CaldevikVinQuery(activity);
        vinQuery.query(longitude, latitude);
        // On success the target url and token from the result are handed to JingdongActivity,
        // along with all the values passed in.
        vinQuery.setCallback(new CaldevikVinQuery.ResultCallback() {
            @Override
            public void onSuccess(int action, JingdongResult result) {
                DialogUtils.dismissLoading(activity);
                String url = result.getTargetURL();
                String token = result.getToken();
                Log.e("dev", "url=" + url);
                JingdongActivity.startWithToken(activity, url, token, fault_code, memo, vin, carSeries, longitude, latitude);

            }

            @Override
            public void onError(int action, int level) {
                DialogUtils.dismissLoading(activity);
                // Level -200 errors close the dialog without a toast; any other level shows the
                // generic failure text.
                if(level != -200) {
                    ToastUtils.showToast(activity, GDApplication.getAppContext().getString(R.string.get_data_fail_2));
                }
            }
        });
    }
}
