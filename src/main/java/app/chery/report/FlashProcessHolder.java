package app.chery.report;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The reports of the ECU flash that runs now: the one being filled (instance), its log copy, the
 * online and the offline flash, and the report the diagnose screen saves at its end
 * (currentReport). saveProcess writes one as JSON under the app's files, by name.
 */
public class FlashProcessHolder {
    public static DiagReport instance = new DiagReport();
    public static DiagReport logInstance = new DiagReport();
    public static DiagReport onlineProcess = new DiagReport();
    public static DiagReport offlineProcess = new DiagReport();
    public static DiagReport currentReport;

    public static boolean saveProcess(Context context, String name, DiagReport report) {
        File file = new File(context.getFilesDir(), name + ".json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new Gson().toJson(report).getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
