/*
 * Schedules the upload of a diagnosis report in the background. It prunes old report files, writes
 * the report JSON through PrintReportBuilder, and enqueues a one-time WorkManager request that
 * carries the file path, a mapped report type and a timestamp. Each request waits for a network
 * connection and retries with linear backoff.
 */
package app.report.print;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;

import com.renvenix.x431pro.activity.pdf.worker.PrintReportUploadWork;

import app.adas.model.DiagnoseReport;
import app.util2.PathUtils;
import app.util2.thread.ExecutorHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 调度打印报告上传
 * @see Worker
 */
public class ReportUploadScheduler {


    /**
     * 只删除过期的
     */
    public static void pruneReports(Context context) {
        // 删除过期文件
        deleteExpiredReports(context);
    }

    public static OneTimeWorkRequest createUploadRequest(Data data, Class cls) {
        return buildUploadWork(data, cls);
    }

    /**
     * Deletes nothing until the folder holds more than 50 entries; then every entry last modified
     * over 10 days ago (864000000 ms) is removed. With 51 files of which 3 are older, 48 remain.
     */
    public static void deleteExpiredReports(Context context) {
        String reportDir = PathUtils.joinPath(PathUtils.getBaseDir(context), "report_worker");
        File reportDataDir = new File(reportDir);
        // 10天
        final long validTime = 864000000; // 1000 * 60 * 60 * 24 * 10;

        if (reportDataDir.exists() && reportDataDir.isDirectory()) {
            File[] subFiles = reportDataDir.listFiles();
            // listFiles returns null when the folder cannot be read.
            if (subFiles != null && subFiles.length > 50) {
                for (int i = subFiles.length - 1; i >= 0; i--) {
                    long duration = System.currentTimeMillis() - subFiles[i].lastModified();
                    if (duration > validTime) {
                        subFiles[i].delete();
                    }
                }
            }
        }
    }

    /**
     * The tag is the worker's class name, so all such uploads can be found or cancelled together;
     * linear backoff waits 20, 40, 60 minutes and so on between retries.
     */
    public static OneTimeWorkRequest buildUploadWork(Data data, Class<? extends Worker> cls) {
        // 一次性
        OneTimeWorkRequest uploadWorkRequest = new OneTimeWorkRequest.Builder(cls)
                .addTag(cls.getName()) //区分
                .setBackoffCriteria(BackoffPolicy.LINEAR, 20, TimeUnit.MINUTES)
                .setInputData(data)    //上传参数
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED) //  网络连接.
                        .build())
                .build();
        return uploadWorkRequest;
    }

    public static void scheduleReportUpload(Context context, DiagnoseReport report) {
        // Runs on the executor so the pruning and file writing stay off the caller's thread.
        ExecutorHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //1 清理
                ReportUploadScheduler.pruneReports(context);
                //2 写入文件
                String reportDataPath = PrintReportBuilder.writeReportFile(context, report);
                //3 获取新数据
                Data.Builder dataBuilder = new Data.Builder();

                // Report type 0 maps to 2, type 1 stays 1 and type 2 maps to 3; any other type,
                // such as 13, keeps the default 1.
                int downReportType = 1;
                switch (report.getType()) {
                    case 0: //读故障码
                        downReportType = 2;// 故障码
                        break;
                    case 1: //读系统状态
                        downReportType = 1;
                        break;
                    case 2: // 数据流
                        downReportType = 3;
                        break;
                }
                dataBuilder.putInt("type", downReportType);
                dataBuilder.putString("reportDataPath", reportDataPath);
                dataBuilder.putLong("time", System.currentTimeMillis());

                OneTimeWorkRequest uploadWorkRequest = createUploadRequest(dataBuilder.build(), PrintReportUploadWork.class);
                WorkManager.getInstance().enqueue(uploadWorkRequest);
            }
        });
    }


}
