/*
 * Lists the regular files of one log folder as tappable rows, sorted by last-modified time with
 * the newest first. Tapping a row starts the detail activity with the file's path under
 * "filePath". The subclasses change only the folder, by overriding getLogDir.
 */
package com.renvenix.x431pro.activity.setting;

import android.content.Intent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.InfoPageFragment;

import java.io.File;
import java.util.Arrays;

import app.util2.PathUtils;

/**
 * The feedback screen's first page: the diagnosis logs kept on the device (the log folder),
 * newest first; a log opens in DiagLogHistoryDetailActivity.
 */
public class DiagnosticLogVehicleListFragment extends InfoPageFragment {
    @Override
    public int getTitleRes() {
        return R.string.feedback_diag_log;
    }

    /**
     * Hook for subclasses: the folder that addRows lists.
     */
    public String getLogDir() {
        return PathUtils.getLogPath();
    }

    @Override
    public void addRows() {
        // listFiles returns null when the folder doesn't exist or can't be read, and that case is
        // handled like an empty folder.
        File[] files = new File(getLogDir()).listFiles();
        if (files == null || files.length == 0) {
            addText(getString(R.string.feedback_no_log));
            return;
        }
        // Comparing b against a gives descending order: modification times 300, 100 and 200 sort
        // as 300, 200, 100.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (final File file : files) {
            // Subfolders are skipped only after the empty check, so a folder holding nothing but
            // subfolders shows no rows and no no-log message.
            if (!file.isFile()) {
                continue;
            }
            addRow(file.getName(), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DiagLogHistoryDetailActivity.class);
                    intent.putExtra("filePath", file.getPath());
                    startActivity(intent);
                }
            });
        }
    }
}
