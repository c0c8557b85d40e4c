/*
 * Keeps the technicians as one JSON array string under KEY_TECHNICIANS, and reads and rewrites the
 * whole list on each change. The default tester and the report text are plain strings. getTester
 * prefers the default tester and falls back to the newest name entered.
 */
package app.mine.menu;

import android.content.Context;
import android.text.TextUtils;

import app.core.common.prefs.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The people and texts a report names: the technicians (testers) the user entered, newest first,
 * the default tester, and the report's closing text; all kept in the preferences.
 */
public class ReportDataHelper {
    public static final String KEY_TECHNICIANS = "report_technicians";
    public static final String KEY_DEFAULT_TESTER = "report_default_tester";
    public static final String KEY_REPORT_TEXT = "report_text";

    public final PreferenceHelper prefs;

    public ReportDataHelper(Context context) {
        prefs = PreferenceHelper.getInstance(context);
    }

    /** Puts tester first in the list (once). */
    public void addTester(String tester) {
        // Empty or null names are ignored, and nothing is saved for them.
        if (TextUtils.isEmpty(tester)) {
            return;
        }
        List<String> technicians = getTechnicians();
        // Removing first keeps each name only once: with [A, B, C], adding B gives [B, A, C].
        technicians.remove(tester);
        technicians.add(0, tester);
        saveTechnicians(technicians);
    }

    public String getDefaultTester() {
        return prefs.getString(KEY_DEFAULT_TESTER);
    }

    public String getReportText() {
        return prefs.getString(KEY_REPORT_TEXT);
    }

    public List<String> getTechnicians() {
        // A new list is built on each call, so callers may change it without touching the stored
        // value until saveTechnicians runs.
        ArrayList<String> technicians = new ArrayList<String>();
        String saved = prefs.getString(KEY_TECHNICIANS);
        if (TextUtils.isEmpty(saved)) {
            return technicians;
        }
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                technicians.add(array.getString(i));
            }
        } catch (JSONException e) {
            technicians.clear();
        }
        return technicians;
    }

    public List<String> getTesterList() {
        return getTechnicians();
    }

    /** The tester a report names: the default one, else the newest entered. */
    public String getTester() {
        String tester = getDefaultTester();
        if (!TextUtils.isEmpty(tester)) {
            return tester;
        }
        List<String> technicians = getTechnicians();
        // Gives an empty string when there is neither a default tester nor any entered name.
        return technicians.isEmpty() ? "" : technicians.get(0);
    }

    public String getTesterName() {
        return getTester();
    }

    public void saveTechnicians(List<String> technicians) {
        // Replaces the whole stored list, and the list's order is the order kept.
        prefs.putString(KEY_TECHNICIANS, new JSONArray(technicians).toString());
    }

    public void setDefaultTester(String defaultTester) {
        prefs.putString(KEY_DEFAULT_TESTER, defaultTester);
    }
}
