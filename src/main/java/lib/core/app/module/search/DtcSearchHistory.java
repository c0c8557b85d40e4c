/*
 * Stores recent fault-code lookups as one JSON string array in the preferences. add reads the
 * current list through get, moves or inserts the code at the front and writes back at most
 * MAX_SIZE entries.
 */
package lib.core.app.module.search;

import android.content.Context;
import android.text.TextUtils;

import app.core.common.prefs.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The fault codes the user looked up, newest first, at most MAX_SIZE, kept in the preferences as a
 * JSON array.
 */
public final class DtcSearchHistory {
    public static final String PREF_KEY = "dtc_search_history";
    public static final int MAX_SIZE = 20;

    private DtcSearchHistory() {
    }

    public static void add(Context context, String fault) {
        if (TextUtils.isEmpty(fault)) {
            return;
        }
        List<String> history = get(context);
        // Dropping an earlier copy first means a repeated lookup moves to the front instead of
        // appearing twice; e.g. [B, A, C] plus A gives [A, B, C].
        history.remove(fault);
        history.add(0, fault);
        JSONArray array = new JSONArray();
        // Entries past MAX_SIZE are cut off: with 20 stored, a new code makes 21 candidates and
        // the oldest is lost.
        for (int i = 0; i < history.size() && i < MAX_SIZE; i++) {
            array.put(history.get(i));
        }
        PreferenceHelper.getInstance(context).putString(PREF_KEY, array.toString());
    }

    public static List<String> get(Context context) {
        List<String> history = new ArrayList<>();
        String json = PreferenceHelper.getInstance(context).getString(PREF_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return history;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                history.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return history;
    }
}
