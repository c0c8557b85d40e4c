/*
 * Keeps page visits in memory only, in one shared list capped at MAX_RECORDS entries.
 */
package app.report2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records which pages a device opened, as "serial|page|time" entries, newest last.
 */
public class BehaviorRecorder {
    public static final int MAX_RECORDS = 200;
    public static BehaviorRecorder instance;
    public final List<String> records = Collections.synchronizedList(new ArrayList<>());

    public static synchronized BehaviorRecorder getInstance() {
        if (instance == null) {
            instance = new BehaviorRecorder();
        }
        return instance;
    }

    /**
     * Appends an entry stamped with the current time in milliseconds, then drops entries from the
     * front until at most 200 remain; for example, the 201st call removes the first entry.
     */
    public void record(String serialNo, String page) {
        records.add(serialNo + "|" + page + "|" + System.currentTimeMillis());
        while (records.size() > MAX_RECORDS) {
            records.remove(0);
        }
    }
}
