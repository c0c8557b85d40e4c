/*
 * Handles the report-saving result broadcast. For the matching PDF path it unregisters itself and
 * prints either the saved PDF or, when saving failed, a bitmap of the same report, then dismisses
 * the progress dialog.
 */
package app.util2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.dialog.DialogUtils;

public class ResultReceiver extends BroadcastReceiver {
    public final ReportCallback reportCallback;
    public final String targetPath;

    public ResultReceiver(ReportCallback reportCallback, String targetPath) {
        this.reportCallback = reportCallback;
        this.targetPath = targetPath;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("txt_pdf".equals(intent.getStringExtra("reprot_type"))) {
            String filePath = intent.getStringExtra("filepath");

            // Results for other paths are ignored, and the receiver stays registered; a missing
            // save_result counts as a failure.
            if (targetPath.equals(filePath)) {
                context.unregisterReceiver(this);
                boolean result = intent.getBooleanExtra("save_result", false);
                try {
                    if (result) {
                        PrintUtil.printPdfFile(context, filePath, reportCallback.listener);
                    } else {
                        //截屏打印
                        PrintUtil.printReportBitmap(context, reportCallback.content, reportCallback.webBitmapPath, reportCallback.carInfo, reportCallback.listener);
                    }
                    DialogUtils.dismissProgressDialog(context);
                } catch (IllegalStateException e) {
                    // 忽略
                }
            }
        }
    }
}
