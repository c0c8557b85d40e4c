package com.renvenix.x431pro.activity.setting;

import com.renvenix.x431.diag.R;

import app.util2.PathUtils;

/** The feedback screen's offline page: logs written while offline (the second log folder), kept until sent. */
public class FeedbackOfflineManagerFragment extends DiagnosticLogVehicleListFragment {
    @Override
    public int getTitleRes() {
        return R.string.feedback_offline;
    }

    @Override
    public String getLogDir() {
        return PathUtils.getIndexedLogPath(1);
    }
}
