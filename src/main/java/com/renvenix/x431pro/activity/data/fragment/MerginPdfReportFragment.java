package com.renvenix.x431pro.activity.data.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.info.PDFViewerFragment;

import java.io.File;
import java.io.FileOutputStream;

import app.util2.PathUtils;
import core.util.ToastUtils;

/**
 * Puts a report ("file_path") and the battery report that belongs to it ("add_pdf_path") into
 * one PDF in MERGED_REPORT_DIR, then shows the merged report in its place.
 */
public class MerginPdfReportFragment extends BaseFragment {
    public static final String MERGED_REPORT_DIR = PathUtils.joinPath(PathUtils.getReportDir(), "merged");
    /** The battery report that the next opened report is merged with. */
    public static String addPdfPath;
    /** The PDF panel report that the report list offers for merging. */
    public static String panelPdfPath;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_muti_icon, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : getBundle();
        String filePath = args.getString("file_path");
        String addPath = args.getString("add_pdf_path");
        File merged = new File(MERGED_REPORT_DIR, new File(filePath).getName());
        if (!mergePdf(merged, filePath, addPath)) {
            ToastUtils.showToast(mContext, R.string.merge_report_failed);
            popBackStack();
            return;
        }
        Bundle bundle = new Bundle(args);
        bundle.putString("file_path", merged.getPath());
        bundle.remove("add_pdf_path");
        deleteAndAddFragment(PDFViewerFragment.class.getName(), bundle);
    }

    /** Copies every page of the sources, in order, into target; false when any source can't be read. */
    public static boolean mergePdf(File target, String... sources) {
        target.getParentFile().mkdirs();
        Document document = new Document();
        try {
            PdfCopy copy = new PdfCopy(document, new FileOutputStream(target));
            document.open();
            for (String source : sources) {
                PdfReader reader = new PdfReader(source);
                try {
                    for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                        copy.addPage(copy.getImportedPage(reader, page));
                    }
                } finally {
                    reader.close();
                }
            }
            document.close();
            return true;
        } catch (Exception e) {
            if (document.isOpen()) {
                try {
                    document.close();
                } catch (RuntimeException ignored) {
                }
            }
            target.delete();
            return false;
        }
    }
}
