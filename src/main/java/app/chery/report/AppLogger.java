package app.chery.report;

import android.content.Context;

import app.log.Logger;
import app.oem.report.VdsReportApi;
import app.util2.date.DateUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The log of the OEM (VDS) flashing: each line goes to the app log and to the flash log file
 * (flash_log.txt in the flash directory); upload hands a report's upgrade result to the server
 * again after a failed upload, in the background.
 */
public class AppLogger {
    public static final String LOG_FILE = "flash_log.txt";
    private static AppLogger instance;
    private final Context context;

    private AppLogger(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized AppLogger getInstance(Context context) {
        if (instance == null) {
            instance = new AppLogger(context);
        }
        return instance;
    }

    public File getLogFile() {
        return new File(FileUtils.getPath(context, LOG_FILE));
    }

    /** Logs the line; with error set it is logged as an error. */
    public synchronized void log(String tag, String message, boolean error) {
        if (error) {
            Logger.error(tag, String.valueOf(message));
        } else {
            Logger.d(tag, String.valueOf(message));
        }
        try (FileWriter writer = new FileWriter(getLogFile(), true)) {
            writer.write(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss") + " " + tag + ": " + message + "\n");
        } catch (IOException e) {
            Logger.error(tag, "flash log not written: " + e);
        }
    }

    /** Uploads the upgrade result (result) with the record files (records: a report path, or a
     * "COMMERCIAL" name for the result alone), trying up to attempts times. */
    public void upload(final String records, final String result, final int attempts) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < Math.max(1, attempts); i++) {
                    if (new VdsReportApi(context).uploadUpgradeLog(result, records) != null) {
                        return;
                    }
                }
                log("AppLogger", "upgrade log upload failed: " + records, true);
            }
        }, "flash-log-upload").start();
    }
}
