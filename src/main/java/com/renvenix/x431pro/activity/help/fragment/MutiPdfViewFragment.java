/*
 * Shows a help PDF in a PDFView, with the path taken from getPdfPath, which subclasses such as the
 * FAQ tab override. A local path is shown at once. An address is downloaded on a background thread
 * into the PDF folder, and the outcome is posted back to the main thread, which shows the file or
 * a failure toast.
 */
package com.renvenix.x431pro.activity.help.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.PDFView;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import app.util2.PathUtils;
import core.util.ToastUtils;

/**
 * A help PDF. The argument "path" is a file, or an address that is downloaded first into the
 * PDF folder under "cache_name" (or the address's last part) and kept there for the next time.
 */
public class MutiPdfViewFragment extends BaseFragment {
    public PDFView pdfView;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_muti_pdf_view, container, false);
    }

    public String getPdfPath() {
        Bundle args = getArguments() != null ? getArguments() : getBundle();
        // Arguments win over the base fragment's bundle; with neither, the path is null and the
        // page shows the not-supported toast.
        return args == null ? null : args.getString("path");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pdfView = (PDFView) mContentView.findViewById(R.id.pdf_view);
        final String path = getPdfPath();
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast(mContext, R.string.feature_nonsupport);
            return;
        }
        // Anything not starting with "http", which also covers "https", is taken as a local file
        // path.
        if (!path.startsWith("http")) {
            showPdf(new File(path));
            return;
        }
        Bundle args = getArguments() != null ? getArguments() : getBundle();
        String cacheName = args == null ? null : args.getString("cache_name");
        if (TextUtils.isEmpty(cacheName)) {
            // For an address ending "/docs/manual.pdf?lang=en", the cache name becomes
            // "manual.pdf".
            cacheName = fileNameOf(path);
        }
        final File target = new File(PathUtils.getPdfDir(), cacheName);
        final Handler handler = new Handler(Looper.getMainLooper());
        // The network copy runs off the main thread; the handler brings the outcome back to the
        // main thread, where the PDF view and toasts are touched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(path, target);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left the page during the download, and a detached
                        // fragment has no views or context to use.
                        if (!isAdded()) {
                            return;
                        }
                        if (ok) {
                            showPdf(target);
                        } else {
                            ToastUtils.showToast(mContext, R.string.seach_doc_fail);
                        }
                    }
                });
            }
        }).start();
    }

    private static String fileNameOf(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return query >= 0 ? name.substring(0, query) : name;
    }

    public void showPdf(File file) {
        pdfView.fromFile(file).load();
    }

    /** Downloads to a temporary file and renames it, so a broken download leaves no PDF behind. */
    public static boolean download(String url, File target) {
        File temp = new File(target.getPath() + ".part");
        // Creates the PDF folder when it is missing; if that fails, opening the output throws and
        // the download returns false.
        target.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            temp.delete();
            return false;
        }
        // Returns false when the rename fails, and the ".part" file stays in place.
        return temp.renameTo(target);
    }
}
