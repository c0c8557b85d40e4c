/*
 * Shows bundled PDFs through an online document viewer in a web page instead of a native PDF view.
 * It reuses the bundled-file lookup from LocalPdfOpener but not its local-storage fallback. The
 * found path is wrapped in a viewer URL and loaded in NormalWebActivity or in a
 * MutiPdfViewWebFragment.
 */
package app.help;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.pdf.fragment.MutiPdfViewWebFragment;

import core.util.ToastUtils;
import app.home.TitleFragmentActivity;

public class WebPdfOpener extends LocalPdfOpener {

    @Override
    public void openPdf(Activity activity, String fileName, String title) {
        // Only bundled PDFs are supported here; a missing one shows the not-supported toast.
        String path = findBuiltinPdfPath(activity, fileName);
        if(TextUtils.isEmpty(path)) {
            ToastUtils.showToast(activity, R.string.feature_nonsupport);
            return;
        }
        path = buildViewerUrl(path);
        NormalWebActivity.start(activity, path, title, false);
    }

    @Override
    public void openPdfInFragment(TitleFragmentActivity from, String fileName, String title, int type) {
        String path = findBuiltinPdfPath(from, fileName);
        if(TextUtils.isEmpty(path)) {
            ToastUtils.showToast(from, R.string.feature_nonsupport);
            return;
        }
        path = buildViewerUrl(path);

        MutiPdfViewWebFragment fragment = new MutiPdfViewWebFragment();
        Bundle bundle = new Bundle();
        // The web fragment reads the viewer URL under bundle_key_url rather than path.
        bundle.putString("bundle_key_url", path);
        from.showFragment(fragment, bundle, title, type);
    }

    /**
     * Appends the path to the viewer URL with a lanId parameter. For "a.pdf" the URL ends in
     * url=a.pdf?lanId=1002, while a path already ending in "?" only gets lanId=1002 added.
     */
    public String buildViewerUrl(String path) {
        return "http://docs.google.com/gview?embedded=true&url="
                + path + (path.endsWith("?") ? "lanId=1002" : "?lanId=1002");
    }
}
