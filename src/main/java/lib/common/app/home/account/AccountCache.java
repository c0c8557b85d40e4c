package lib.common.app.home.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvenix.x431pro.activity.GDApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The accounts remembered on the login screen: user name to saved password, kept as one JSON
 * text in the app's preferences.
 */
public class AccountCache {
    public static final String PREFS = "account_cache";
    public static final String KEY_ACCOUNTS = "accounts";

    public final SharedPreferences prefs;

    public AccountCache() {
        prefs = GDApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public HashMap<String, String> getAccountMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(prefs.getString(KEY_ACCOUNTS, "{}"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String name = keys.next();
                map.put(name, json.optString(name, ""));
            }
        } catch (JSONException e) {
            // A damaged entry counts as no saved accounts.
        }
        return map;
    }

    public String serialize(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }

    public void save(String serialized) {
        prefs.edit().putString(KEY_ACCOUNTS, serialized).apply();
    }
}
