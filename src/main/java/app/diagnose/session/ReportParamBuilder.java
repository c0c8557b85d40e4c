/*
 * Builds a string map of report parameters from a list of numeric parameter ids. Each id selects
 * one key and gathers its value from build properties, locale, stored location, network utilities,
 * saved preferences, the logged-in user or shop, or the activity's diagnose info. Most cases set
 * key and data and fall through to one put after the switch. A few make their own put and
 * continue, either to store a fixed value or to skip that shared put. Ids the switch does not know
 * still produce an entry under "unknown:" plus the id.
 */
package app.diagnose.session;

import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.core.diag.model.shop.bean.ShopInfo;
import app.core.pro.feature.account.model.UserInfo;
import app.maintain.station.DataStreamManager;
import app.util2.AppInfoUtils;
import app.util2.AppUtils;
import app.util2.NetworkUtils;

import app.core.common.prefs.PreferenceHelper;
import app.core.base.util.lang.LanguageUtil;
import devicelink.DeviceLinkManager;
import diag.device.serial.SerialChecker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Report param builder
 */
public class ReportParamBuilder {

    /**
     * Create report params
     *
     * @return map
     */
    public static HashMap<String, String> buildParams(DiagnoseActivity activity, ArrayList<Integer> map) {
        HashMap<String, String> verifyParams = new HashMap<String, String>();
        DataStreamManager dataStreamManager = DataStreamManager.getInstance(activity);
        // Fetched once before the loop, even when no location id is requested. Cases 4, 5 and 6
        // read indexes 2, 0 and 1, so the array needs at least three elements whenever those ids
        // appear.
        String[] locationInfo = dataStreamManager.getLocation();

        // Ids are processed in list order. A repeated id writes the same key again, so the later
        // value wins.
        for (int i = 0; i < map.size(); i++) {
            int id = map.get(i).intValue();
            String key = "";
            String data = "";
            switch (id) {
                case 1:// id
                    key = "pad_id";
                    // Ids 1 and 2 both report the device model, under different keys.
                    data = android.os.Build.MODEL;
                    break;
                case 2:// type
                    key = "pad_type";
                    data = android.os.Build.MODEL;
                    break;
                case 3:// area
                    key = "pad_area";
                    data = LanguageUtil.getCountryCode();
                    break;
                case 4:// gpst
                    // An empty source entry stores pad_gpst as an empty string and skips the
                    // shared put. Otherwise "BD", ignoring case, maps to "0" and any other value
                    // maps to "1".
                    if (!TextUtils.isEmpty(locationInfo[2])) {
                        key = "pad_gpst";
                        data = locationInfo[2].equalsIgnoreCase("BD") ? "0" : "1";
                    } else {
                        verifyParams.put("pad_gpst", "");
                        continue;
                    }
                    break;
                case 5:// lat
                    key = "pad_lat";
                    data = locationInfo[0];
                    break;
                case 6:// lon
                    key = "pad_lon";
                    data = locationInfo[1];
                    break;
                case 7:// net
                    key = "pad_net";
                    // The ConnectivityManager type as text; none (-1) falls back to the AppUtils value.
                    int networkType = NetworkUtils.getNetworkType(activity);
                    data = networkType < 0 ? null : String.valueOf(networkType);
                    if (TextUtils.isEmpty(data)) {
                        data = AppUtils.getNetworkFallback(activity);
                    }
                    break;
                case 8:// mac
                    key = "pad_mac";
                    data = NetworkUtils.getMacAddress(activity);
                    break;
                case 9:// netip
                    // Always stored through its own put and continue, so the key is present with
                    // an empty string when no address is found.
                    String ip = NetworkUtils.getIpAddress();
                    if (TextUtils.isEmpty(ip)) {
                        verifyParams.put("pad_netip", "");
                    } else {
                        verifyParams.put("pad_netip", ip);
                    }
                    continue;
                case 10:// comip
                    key = "pad_comip";
                    // Looks up serial info for the serial number saved in preferences under
                    // "serialNo" and reports its communication IP.
                    data = SerialChecker.getSerialInfo(activity, PreferenceHelper.getInstance(activity).getString(
                            "serialNo")).getCommIp();
                    break;
                case 11:// android version
                    key = "pad_andver";
                    data = android.os.Build.VERSION.RELEASE;
                    break;

                case 32:// apk_ver
                    key = "apk_ver";
                    data = AppUtils.getAppVersion(activity);
                    break;
                case 33:// apk_name
                    key = "apk_name";
                    data = AppInfoUtils.getAppName(activity);
                    break;
                case 34:// comm type
                    key = "comm_type";
                    // Concatenating with an empty string turns the comm type into text.
                    data = DeviceLinkManager.getInstance().getCommType() + "";
                    break;
                case 35:// apk_pk
                    key = "apk_pk";
                    // apk_pk is always sent empty.
                    data = "";
                    break;
                case 36:// apk_vol
                    key = "apk_vol";
                    data = DiagnoseConstants.CurrentVehicleVoltage;
                    break;

                case 64:// lt_token
                    key = "lt_token";
                    data = PreferenceHelper.getInstance(activity).getString("token");
                    break;
                case 65:// lt_cc
                    key = "lt_cc";
                    data = PreferenceHelper.getInstance(activity).getString("user_id");
                    break;
                case 66:// lt_sn
                    key = "lt_sn";
                    data = activity.getDiagnoseInfo().getSerialNum();
                    break;

                case 67:// user_name
                    // With no stored UserInfo the key is still sent, as an empty string, through
                    // the early put.
                    UserInfo info = (UserInfo) PreferenceHelper.getInstance(activity).getObject(UserInfo.class);
                    if (info != null) {
                        key = "user_name";
                        data = info.getUser_name();

                    } else {
                        verifyParams.put("user_name", "");
                        continue;
                    }
                    break;
                case 68:// user_mailno
                    key = "user_mailno";
                    ShopInfo shopInfo = AppUtils.getShopInfo();
                    // Phone accounts send the shop telephone and other accounts the shop email,
                    // under the same key.
                    if (AppUtils.isPhoneAccount()) {
                        data = shopInfo.getTelephone();
                    } else {
                        data = shopInfo.getEmail();
                    }
                    break;
                case 69:// user_cmzd
                    // user_cmzd always gets a single space, not an empty string.
                    verifyParams.put("user_cmzd", " ");
                    continue;

                case 96:// sw_id
                    key = "sw_id";
                    // Derives the software id from the diagnose info's serial number and soft
                    // package id.
                    data = AppUtils.getSoftwareId(activity, activity.getDiagnoseInfo().getSerialNum(), activity
                            .getDiagnoseInfo().getSoftPackageid());
                    break;
                case 97:// sw_ver
                    key = "sw_ver";
                    data = activity.getDiagnoseInfo().getSoftVersion();
                    break;
                case 98:// sw_lan
                    key = "sw_lan";
                    data = DiagnoseConstants.DIAGNOSE_LANGUAGE;
                    break;
                default:
                    // Unknown ids still add an entry. Each id maps to its own key, so the map size
                    // equals the number of distinct ids requested.
                    key = "unknown:" + id;
                    data = "";
                    break;
            }
            // A value can be null here when its source returns null; HashMap keeps the key with a
            // null value.
            verifyParams.put(key, data);
        }

        return verifyParams;
    }
}
