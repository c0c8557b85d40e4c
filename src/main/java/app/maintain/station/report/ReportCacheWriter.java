/*
 * Writes one report JSON string, encoded by CryptoUtils, to a new text file in a cache directory
 * on external storage. It is a Runnable so that an executor can run the write off the caller's
 * thread. saveReport builds the path through prepareFile and then writes the file, and run
 * swallows any exception.
 */
package app.maintain.station.report;

import android.os.Environment;

import app.util2.CryptoUtils;
import app.util2.date.DateUtils;
import app.util.FileUtil;
import app.log.Logger;

import java.io.File;

/**
 * 诊断结果离线保存器
 */

public class ReportCacheWriter implements Runnable {
    /**
     * Computed once, when the class loads.
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + File.separator + "acmediag" +
            File.separator + "m_report_cache";
    public String filePath = "";
    public String reportJson;
    public String serialNo;

    public ReportCacheWriter(String reportJson, String serialNo) {
        this.reportJson = reportJson;
        this.serialNo = serialNo;
    }

    public final void prepareFile() {
        File dirs = new File(CACHE_DIR);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }

        // For example, serial S1 gives MStation_S1_<yyyyMMdd>_<millis>.txt; the millisecond suffix
        // keeps repeated saves on the same day apart.
        filePath = CACHE_DIR + File.separator + "MStation" + "_" + serialNo + "_" + DateUtils
                .format("yyyyMMdd") + "_" + System.currentTimeMillis() +
                ".txt";
    }

    public final void saveReport() {
        // Must come first, because filePath starts empty and is set only by prepareFile.
        prepareFile();

        Logger.log("mstation", "诊断报告缓存在:" + this.filePath);

        String encoded = CryptoUtils.encode(this.reportJson);
        FileUtil.writeString(encoded, this.filePath);
    }


    @Override
    public void run() {
        // Exceptions are printed and not rethrown, so a failed write ends quietly on the executor
        // thread.
        try {
            saveReport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
