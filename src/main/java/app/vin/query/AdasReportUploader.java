/*
 * Builds cloud report data for an ADAS test and then uploads it or keeps it on the device.
 * uploadReport briefly sets the diagnose session's report type to "AD" while DataStreamManager
 * builds the CloudData list, then puts the old type back. The list and the caller's callback are
 * stored in fields, and uploadCachedReports reads them from there. When the network is up,
 * CloudReportUploader sends the list and its result goes to the stored callback. When it is down,
 * uploadReport hands the list to a background SaveReportTask, while uploadReportList only shows a
 * toast.
 */
package app.vin.query;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.module.cloud.model.CloudData;

import app.adas.model.AdasReportInfo;
import app.api.QueryCallback;
import app.config.DeviceUtils2;
import app.diagnose.session.DiagnoseSession;
import app.maintain.station.DataStreamManager;
import app.util.FileUtil;
import app.util2.thread.ExecutorHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.sdk.core.util.DebugLog;

import java.util.List;

public class AdasReportUploader {
    public Context context;

    /**
     * Shared between the two entry methods and uploadCachedReports; each entry call replaces it.
     */
    public List<CloudData> cloudDataList;
    /**
     * Read when the upload result arrives, not when the upload starts, so a later entry call
     * before that point redirects the result.
     */
    public QueryCallback callback;

    public AdasReportUploader(Context context) {
        this.context = context;
    }

    /***
     * 直接上传测试报告
     */
    public void uploadReport(AdasReportInfo adasReportInfo, QueryCallback callback) {
        this.callback = callback;

        DiagnoseSession.getInstance().recordDiagEndTime();
        String origin_reportType = DiagnoseSession.getInstance().getOrCreateDiagService().getReport_type();
        // The session's report type is changed only while the list is built and is restored right
        // after, so other reports keep their own type.
        String reportType = "AD";
        DiagnoseSession.getInstance().getOrCreateDiagService().setReport_type(reportType);
        List<CloudData> list = DataStreamManager.getInstance(context).buildCloudData(DiagnoseSession.getInstance().getOrCreateDiagService(), adasReportInfo);
        DiagnoseSession.getInstance().getOrCreateDiagService().setReport_type(origin_reportType);
        this.cloudDataList = list;
        Logger.log("XEE", "startUploadReportADAS:" + this.cloudDataList.size());
        if (DeviceUtils2.isNetworkAvailable(context)) {
            //有网络，上传测试报告
            uploadCachedReports();
        } else {
            //保存到本地
            saveLocally(this.cloudDataList);
        }
    }

    /***
     * 保存测试报告到本地
     */
    public final void saveLocally(List<CloudData> cloudDataList) {
        Logger.log("XEE","没有网络，开始保存诊断报告到本地");
        if (cloudDataList != null && !cloudDataList.isEmpty()) {
            long unused_space = FileUtil.getAvailableSpace();
            // Saving runs only if FileUtil reports more than 5 units of free space, in whatever
            // unit FileUtil uses; otherwise the user only sees a toast and nothing is stored.
            if (unused_space > 5L) {
                // The save runs on the shared executor, so this method returns before the report
                // is written.
                ExecutorHelper.getInstance().execute(new SaveReportTask(cloudDataList));
            } else {
                ToastUtils.show(context, R.string.sd_no_storage_space);
            }
        }
    }

    /***
     * 上传给定的测试报告，无网络时提示
     */
    public void uploadReportList(List<CloudData> list, QueryCallback callback) {
        // Unlike uploadReport, this path never saves locally; with no network the given list is
        // dropped after the toast.
        this.cloudDataList = list;
        this.callback = callback;
        Logger.log("XEE", "startUploadReportADAS :" + this.cloudDataList.size());
        if (DeviceUtils2.isNetworkAvailable(context)) {
            uploadCachedReports();
        } else {
            ToastUtils.show(context, R.string.common_network_unavailable);
        }
    }

    /***
     * 上传测试报告
     */
    public final void uploadCachedReports() {
        // With a null or empty list nothing is sent and the callback is never called, so callers
        // waiting on it get no answer.
        if (this.cloudDataList != null && this.cloudDataList.size() > 0) {
            CloudReportUploader cloudReportUploader = new CloudReportUploader(context);
            cloudReportUploader.upload(this.cloudDataList, new QueryCallback() {
                @Override
                public void onError(int i) {
                    if (callback != null) {
                        callback.onError(i);
                    }
                }

                @Override
                public void onResult(Bundle bundle) {
                    // The stored callback receives the bundle first; the report URL is only read
                    // afterwards for the debug log.
                    if (callback != null) {
                        callback.onResult(bundle);
                    }
                    String adas_report_url = bundle.getString("report_url");
                    DebugLog.log("ADASReportUploadUtils", "adas_report_url" + "   " + adas_report_url);
                }
            });
        } else {
            Log.e("XEE", "mListCloudData == null");
        }
    }
}
