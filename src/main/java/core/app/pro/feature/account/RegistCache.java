package core.app.pro.feature.account;

import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.core.common.prefs.PreferenceHelper;

/**
 * What registration keeps on the device: the accounts registered here (user name to password) and
 * the ERP service station code of each, each map stored encoded as a JSON object.
 */
public class RegistCache {
    public static final String KEY_USERS = "regist_user_map";
    public static final String KEY_ERP = "regist_erp_map";

    public final PreferenceHelper prefs = PreferenceHelper.getInstance(GDApplication.getAppContext());

    public HashMap<String, String> getUserMap() {
        return decode(prefs.getString(KEY_USERS, ""));
    }

    public void saveUserMap(String encoded) {
        prefs.putString(KEY_USERS, encoded);
    }

    public HashMap<String, String> getErpMap() {
        return decode(prefs.getString(KEY_ERP, ""));
    }

    public void saveErpMap(String encoded) {
        prefs.putString(KEY_ERP, encoded);
    }

    public String encode(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }

    /** The map of an encoded text; empty when there is none or it cannot be read. */
    public HashMap<String, String> decode(String encoded) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(encoded)) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(encoded);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
