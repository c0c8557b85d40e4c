/*
 * Lists the PDF files of the report folder as rows that open through FileOpener, and shows a
 * no-report text when nothing matches.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.InfoPageFragment;

import java.io.File;

import app.base.pro.activity.remote.FileOpener;
import app.util2.PathUtils;

/** The reports ready for printing (the PDF files of the report folder); a report opens for printing. */
public class CloudReportPrintFragment extends InfoPageFragment {
    @Override
    public int getTitleRes() {
        return R.string.cloud_report_print_title;
    }

    @Override
    public void addRows() {
        File[] files = new File(PathUtils.getReportDir()).listFiles();
        boolean any = false;
        if (files != null) {
            for (final File file : files) {
                // Lower-casing makes the suffix test case-insensitive, so ".PDF" matches as well.
                if (!file.getName().toLowerCase().endsWith(".pdf")) {
                    continue;
                }
                any = true;
                addRow(file.getName(), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own final file, so a row always opens the
                        // file it names.
                        FileOpener.getInstance().openFile(file.getPath(), getActivity());
                    }
                });
            }
        }
        // This text also appears when the folder is missing, because listFiles then returns null
        // and no row is added.
        if (!any) {
            addText(getString(R.string.no_report_file));
        }
    }
}
