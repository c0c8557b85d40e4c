/*
 * Finds and parses the recorder logs kept as JSON files in the blackbox folder under the app data
 * path. loadGroups lists that folder and turns matching file names into day groups. loadFile
 * parses one log with Gson into a list of frames, each frame a list of DsBean. Both run on the
 * shared executor and post the result to the listener on the main thread; the static group and
 * read methods do the actual work.
 */
package app.core.pro.flight.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvenix.x431pro.maxflight.model.DsBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.pro.flight.model.HistoryGroup;
import app.core.pro.flight.model.HistoryItem;
import app.log.Logger;
import app.util2.PathUtils;
import app.util2.thread.ExecutorHelper;

/**
 * Loads the recorder logs that SaveDataTask saved: the list for the history page, grouped by day with the
 * newest first, and the frames of one log. Both are read in the background and handed to the listener on
 * the main thread.
 */
public class HistoryDataLoader {
    /**
     * Log names start with a timestamp in this layout, followed by an optional _VIN and the .json
     * suffix; group checks the first 15 characters with a matching regex.
     */
    public static final String NAME_TIME_FORMAT = "yyyyMMdd_HHmmss";
    public static final String SUFFIX = ".json";

    public interface OnGroupsLoadedListener {
        void onLoaded(List<HistoryGroup> groups);
    }

    public interface OnFileLoadedListener {
        /** The log's frames; null when it could not be read. */
        void onLoaded(List<List<DsBean>> data);
    }

    public final Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HistoryDataLoader(Context context) {
        this.context = context;
    }

    public static File getLogDir() {
        return new File(PathUtils.getDataPath(), "blackbox");
    }

    public void loadGroups(final OnGroupsLoadedListener listener) {
        ExecutorHelper.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // listFiles returns null when the folder is missing or unreadable, which group
                // treats as no files.
                final List<HistoryGroup> groups = group(getLogDir().listFiles());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(groups);
                    }
                });
            }
        });
    }

    public void loadFile(final File file, final OnFileLoadedListener listener) {
        ExecutorHelper.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                final List<List<DsBean>> data = read(file);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(data);
                    }
                });
            }
        });
    }

    /** The saved logs among files, grouped by the day their name starts with, newest first. */
    public static List<HistoryGroup> group(File[] files) {
        List<File> logs = new ArrayList<File>();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName();
            // The 15-character prefix ends in a digit and the suffix starts with a dot, so the two
            // cannot overlap; any accepted name has at least 20 characters and the substrings
            // below stay in range.
            if (file.isFile() && name.endsWith(SUFFIX) && name.length() > NAME_TIME_FORMAT.length()
                    && name.substring(0, NAME_TIME_FORMAT.length()).matches("\\d{8}_\\d{6}")) {
                logs.add(file);
            }
        }
        // Files compare by path name, and all of them share one folder, so this sorts names in
        // descending order. The newest timestamp comes first, and each day's files end up next to
        // each other.
        Collections.sort(logs, Collections.reverseOrder());
        List<HistoryGroup> groups = new ArrayList<HistoryGroup>();
        HistoryGroup group = null;
        for (File file : logs) {
            String name = file.getName();
            String day = name.substring(0, 4) + "-" + name.substring(4, 6) + "-" + name.substring(6, 8);
            // A new group starts whenever the day differs from the previous file's, which merges a
            // day's files only because the list is sorted.
            if (group == null || !group.getTitle().equals(day)) {
                group = new HistoryGroup(day);
                groups.add(group);
            }
            String time = name.substring(9, 11) + ":" + name.substring(11, 13) + ":" + name.substring(13, 15);
            // Example: 12345678_123456_ABC.json gives day 1234-56-78, time 12:34:56 and VIN ABC,
            // shown as "12:34:56  ABC"; 12345678_123456.json leaves the VIN empty and shows only
            // the time.
            String vin = name.substring(NAME_TIME_FORMAT.length(), name.length() - SUFFIX.length()).replaceFirst("^_", "");
            group.getItems().add(new HistoryItem(file, vin.isEmpty() ? time : time + "  " + vin));
        }
        return groups;
    }

    /** A log's frames, or null when it cannot be read. */
    public static List<List<DsBean>> read(File file) {
        // Any failure, from a missing file to malformed JSON, is logged and returned as null,
        // which the listener receives as an unreadable log.
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, new TypeToken<List<List<DsBean>>>() {
            }.getType());
        } catch (Exception e) {
            Logger.error("HistoryDataLoader", "reading " + file + " failed: " + e);
            return null;
        }
    }
}
