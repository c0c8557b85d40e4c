package core.common.pro.module.history;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the running session, newest last, each with the menu path it was reached by; the
 * history screen reads them back. It keeps the last MAX_RECORDS pages.
 */
public class HistoryRecorder {
    public static final int MAX_RECORDS = 500;
    private static HistoryRecorder instance;
    private final List<String[]> records = new ArrayList<String[]>();

    public static synchronized HistoryRecorder getInstance() {
        if (instance == null) {
            instance = new HistoryRecorder();
        }
        return instance;
    }

    public synchronized void record(String json, String pathPrefix) {
        if (json == null) {
            return;
        }
        records.add(new String[]{pathPrefix == null ? "" : pathPrefix, json});
        if (records.size() > MAX_RECORDS) {
            records.remove(0);
        }
    }

    public synchronized List<String[]> getRecords() {
        return new ArrayList<String[]>(records);
    }

    public synchronized void clear() {
        records.clear();
    }
}
