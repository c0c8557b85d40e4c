/*
 * Shows one log file as two text blocks, its file name and then its whole content, or a single
 * no-log message instead.
 */
package com.renvenix.x431pro.activity.setting;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.InfoPageFragment;

import java.io.File;

import app.util.FileUtil;

/** One diagnosis log: its name and its text ("filePath"). */
public class DiagLogHistoryDetailFragment extends InfoPageFragment {
    @Override
    public int getTitleRes() {
        return R.string.feedback_diag_log;
    }

    @Override
    public void addRows() {
        String path = getBundle() == null ? null : getBundle().getString("filePath");
        // A missing path, a path to a folder or a file that is gone all fall back to the no-log
        // message, so readFile only gets an existing regular file.
        if (path == null || !new File(path).isFile()) {
            addText(getString(R.string.feedback_no_log));
            return;
        }
        addText(new File(path).getName());
        addText(FileUtil.readFile(path));
    }
}
