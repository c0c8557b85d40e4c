/*
 * Opens PDFs that are already on the device, preferring a copy bundled with the app and falling
 * back to a file in PDF storage. Both entry points run the same two-step lookup. openPdf shows the
 * result in PdfViewActivity, and openPdfInFragment shows it in a MutiPdfViewFragment.
 */
package app.help;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.help.fragment.MutiPdfViewFragment;
import com.renvenix.x431pro.activity.pdf.PdfViewActivity;

import core.util.ToastUtils;
import app.home.TitleFragmentActivity;
import app.util2.AppUtils;
import app.util2.PathUtils;

import java.io.File;

public class LocalPdfOpener extends PdfOpener {

    /**
     * Delegates to PathUtils with the flag set to true; the result may be empty, and the openers
     * below check that it exists on disk.
     */
    public static String findLocalPdfPath(Context context, String baseName) {
        return PathUtils.getPdfFilePath(context, baseName, true);
    }

    /**
     * The name is lower-cased before lookup, so "Guide" and "guide" find the same bundled file; a
     * null name throws.
     */
    public static String findBuiltinPdfPath(Context context, String baseName) {
        return AppUtils.findPdfPath(context, baseName.toLowerCase());
    }

    @Override
    public void openPdf(Activity activity, final String pdfName, final String title) {
        String path = findBuiltinPdfPath(activity, pdfName);
        if (TextUtils.isEmpty(path)) {
            //Open local pdf file
            path = findLocalPdfPath(activity, pdfName);
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showToast(activity, R.string.feature_nonsupport);
                return;
            }
            // Only the fallback file is checked on disk; a bundled path is used exactly as
            // returned.
            if (!new File(path).exists()) {
                ToastUtils.showToast(activity, R.string.feature_nonsupport);
                return;
            }
        }

        if (!TextUtils.isEmpty(path)) {
            PdfViewActivity.start(activity, path, title);
        } else {
            ToastUtils.showToast(activity, R.string.feature_nonsupport);
        }
    }

    @Override
    public void openPdfInFragment(TitleFragmentActivity from, String fileName, String title, int type) {
        String path = findBuiltinPdfPath(from, fileName);
        if (TextUtils.isEmpty(path)) {
            //Open local pdf file
            path = findLocalPdfPath(from, fileName);
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showToast(from, R.string.feature_nonsupport);
                return;
            }
            if (!new File(path).exists()) {
                ToastUtils.showToast(from, R.string.feature_nonsupport);
                return;
            }
        }

        // Only the path goes into the bundle; no cache_name is set here.
        Bundle bundle = new Bundle();
        bundle.putString("path", path);

        from.showFragment(new MutiPdfViewFragment(), bundle, title, type);
    }
}
