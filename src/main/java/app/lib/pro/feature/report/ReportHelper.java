package app.lib.pro.feature.report;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the pages of the diagnose report while a session runs; release drops them when the
 * session ends.
 */
public class ReportHelper {
    private static ReportHelper instance;
    private final List<String> pages = new ArrayList<String>();

    public static synchronized ReportHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ReportHelper();
        }
        return instance;
    }

    public synchronized void addPage(String json) {
        pages.add(json);
    }

    public synchronized List<String> getPages() {
        return new ArrayList<String>(pages);
    }

    public synchronized void release() {
        pages.clear();
    }
}
