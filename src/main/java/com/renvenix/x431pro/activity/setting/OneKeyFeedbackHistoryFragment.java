package com.renvenix.x431pro.activity.setting;

import com.renvenix.x431.diag.R;

import app.util2.PathUtils;

/** The feedback screen's history page: the logs sent with one-key feedback (the specific log folder). */
public class OneKeyFeedbackHistoryFragment extends DiagnosticLogVehicleListFragment {
    @Override
    public int getTitleRes() {
        return R.string.feedback_history;
    }

    @Override
    public String getLogDir() {
        return PathUtils.getSpecificLogsPath();
    }
}
