package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import java.io.File;

import app.adas.model.DiagnoseReport;
import app.base.pro.activity.remote.FileOpener;
import core.util.ToastUtils;

/**
 * Base of the pages that show one saved report. The report and its PDF file are set by the
 * subclass; the bottom button opens the PDF (openReport, which a subclass may build first).
 */
public class BaseReportShowFragment extends BaseFragment {
    public DiagnoseReport report;
    public String pdfFilePath;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resetBottomRightMenu(R.string.btn_open_report);
    }

    @Override
    public void rightBottomClickEvent(int index, View view) {
        super.rightBottomClickEvent(index, view);
        if (index == 0) {
            openReport();
        }
    }

    /** Opens the report's PDF. */
    public void openReport() {
        openReportFile(pdfFilePath);
    }

    /** Opens a PDF file in the viewer, or tells the user that it is missing. */
    public void openReportFile(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtils.showToast(mContext, R.string.report_file_missing);
            return;
        }
        FileOpener.getInstance().openFile(path, getActivity());
    }
}
