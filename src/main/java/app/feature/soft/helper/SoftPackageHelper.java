package app.feature.soft.helper;

import android.content.Context;

import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The relations between diagnosis software packages: a dedicated package and the generic one that
 * can stand in for it. The table is the file soft_relation.json in the app's files folder (package
 * id to the ids related to it), as the software server hands it over; without it no package has
 * relations.
 */
public class SoftPackageHelper {
    static final String TABLE_FILE = "soft_relation.json";

    /** The ids related to softId (upper case), a new list that the caller may change; empty when there are none. */
    public static List<String> getRelatedSoftIds(String softId) {
        List<String> related = new ArrayList<>();
        JSONObject table = readTable(GDApplication.getAppContext());
        JSONArray ids = table.optJSONArray(softId.toUpperCase(Locale.ROOT));
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                String id = ids.optString(i);
                if (!id.isEmpty()) {
                    related.add(id.toUpperCase(Locale.ROOT));
                }
            }
        }
        return related;
    }

    /** Replaces each id of a comma-separated list by its first related id, where it has one. */
    public static String convertSoftIds(String softIds) {
        if (softIds == null || softIds.isEmpty()) {
            return softIds;
        }
        StringBuilder result = new StringBuilder();
        for (String id : softIds.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            List<String> related = getRelatedSoftIds(id.trim());
            if (result.length() > 0) {
                result.append(',');
            }
            result.append(related.isEmpty() ? id.trim().toUpperCase(Locale.ROOT) : related.get(0));
        }
        return result.toString();
    }

    /** Stops the running diagnosis and closes its screen. */
    public static void exitDiagnose(DiagnoseActivity activity, boolean keepScreen) {
        activity.stopDiagnose();
        if (!keepScreen) {
            activity.finish();
        }
    }

    static JSONObject readTable(Context context) {
        File file = new File(context.getFilesDir(), TABLE_FILE);
        if (!file.isFile()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }
}
