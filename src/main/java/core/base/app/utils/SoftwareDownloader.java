package core.base.app.utils;

import android.app.Activity;

import com.renvenix.x431.diag.R;

import app.diagnose.session.DiagnoseSession;
import app.listener.AbstractResultListener;
import core.util.ToastUtils;

/**
 * Downloads one vehicle software package (such as the demo) through the diagnosis session, with
 * its cancellable progress dialog; a failure is shown as a toast.
 */
public class SoftwareDownloader {
    private final Activity activity;
    private final String softPackageId;

    public SoftwareDownloader(Activity activity, String softPackageId) {
        this.activity = activity;
        this.softPackageId = softPackageId;
    }

    public void start() {
        DiagnoseSession.getInstance().startSoftDownload(activity, softPackageId, softPackageId, new AbstractResultListener() {
            // The install result comes as onError, the download result as onFinish (0: success).
            @Override
            public void onError(String absolutePath, int errorCode) {
                onFinish(absolutePath, errorCode);
            }

            @Override
            public void onFinish(String absolutePath, int errorCode) {
                if (errorCode != 0) {
                    ToastUtils.show(activity, R.string.soft_download_failed);
                }
            }

            @Override
            public void onDestroy() {
            }
        }, true);
    }
}
