/*
 * Lists the PDF files of the folder named by "add_pdf_path". A tap returns the chosen file to the
 * calling activity and finishes that activity.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.InfoPageFragment;

import java.io.File;

/**
 * Picks a PDF report to add to a long report: the reports in the folder of "add_pdf_path". The
 * choice goes back as the activity's result ("selectPDFFileName", "selectPDFFileNamePath") with
 * the row's "reportType".
 */
public class SelectPDFReportFragment extends InfoPageFragment {
    @Override
    public int getTitleRes() {
        return R.string.select_pdf_report_title;
    }

    @Override
    public void addRows() {
        // Without a bundle or without the key, files stays null and the screen shows the no-report
        // text.
        String dir = getBundle() == null ? null : getBundle().getString("add_pdf_path");
        File[] files = dir == null ? null : new File(dir).listFiles();
        boolean any = false;
        if (files != null) {
            for (final File file : files) {
                // Lower-casing makes the test case-insensitive, so ".PDF" files are listed as
                // well.
                if (!file.getName().toLowerCase().endsWith(".pdf")) {
                    continue;
                }
                any = true;
                addRow(file.getName(), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(file);
                    }
                });
            }
        }
        if (!any) {
            addText(getString(R.string.no_report_file));
        }
    }

    public final void select(File file) {
        Intent data = new Intent();
        data.putExtra("selectPDFFileName", file.getName());
        data.putExtra("selectPDFFileNamePath", file.getPath());
        // getInt yields 0 when "reportType" is absent from the bundle.
        data.putExtra("reportType", getBundle().getInt("reportType"));
        // The result is set before finish, because finish closes the whole activity and the caller
        // then receives it in onActivityResult.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
