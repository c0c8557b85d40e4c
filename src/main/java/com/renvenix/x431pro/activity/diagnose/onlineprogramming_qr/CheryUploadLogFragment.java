package com.renvenix.x431pro.activity.diagnose.onlineprogramming_qr;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.DiagnosticLogVehicleListFragment;

import java.io.File;

import app.util2.PathUtils;

/** The feedback screen's page of online programming (QR) logs to upload, kept in the log folder's "chery" folder. */
public class CheryUploadLogFragment extends DiagnosticLogVehicleListFragment {
    @Override
    public int getTitleRes() {
        return R.string.chery_upload_log;
    }

    @Override
    public String getLogDir() {
        return PathUtils.getLogPath() + File.separator + "chery";
    }
}
