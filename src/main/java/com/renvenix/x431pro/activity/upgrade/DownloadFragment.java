package com.renvenix.x431pro.activity.upgrade;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.InfoPageFragment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The upgrade screen's download page: the software packages being downloaded or installed, by
 * name. The tasks belong to the app, not to one page: the page is made anew each time the
 * downloads tab opens, and a download started from the software list (addTask) shows there. The
 * screen tells it when a package was installed or removed.
 */
public class DownloadFragment extends InfoPageFragment {
    /** Running tasks: software name to its package name (may be empty until known). */
    public static final Map<String, String> tasks = new LinkedHashMap<>();

    @Override
    public int getTitleRes() {
        return R.string.download_title;
    }

    public static void addTask(String softName, String packageName) {
        tasks.put(softName, packageName == null ? "" : packageName);
    }

    public boolean isTaskRunning() {
        return !tasks.isEmpty();
    }

    public boolean isDownloadingSoft(String softName) {
        return softName != null && tasks.containsKey(softName);
    }

    /** An installed (or removed) package ends the task that brought it. */
    public void onPackageChanged(String packageName, boolean installed) {
        tasks.values().remove(packageName);
        refresh();
    }

    public final void refresh() {
        if (isResumed()) {
            onResume();
        }
    }

    @Override
    public void addRows() {
        if (tasks.isEmpty()) {
            addText(getString(R.string.download_none));
        }
        for (String softName : tasks.keySet()) {
            addText(softName);
        }
    }
}
