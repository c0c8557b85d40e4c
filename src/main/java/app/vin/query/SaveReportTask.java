/*
 * Writes the given cloud data list as one Gson JSON array to a new file in getDir(), when run as a
 * Runnable. Each run creates its own file named after the current time in milliseconds, so earlier
 * saves stay in the folder beside it.
 */
package app.vin.query;

import com.google.gson.Gson;
import com.renvenix.x431pro.module.cloud.model.CloudData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.log.Logger;
import app.util2.PathUtils;

/**
 * Keeps reports that could not be uploaded (no network) as JSON files in the cloud report folder,
 * one file a save, to be uploaded later.
 */
public class SaveReportTask implements Runnable {
    public static final String DIR_NAME = "cloudReports";
    private final List<CloudData> cloudDataList;

    public SaveReportTask(List<CloudData> cloudDataList) {
        this.cloudDataList = cloudDataList;
    }

    public static File getDir() {
        return new File(PathUtils.getReportDir(), DIR_NAME);
    }

    @Override
    public void run() {
        File dir = getDir();
        // Creates the folder on first use. If it neither exists nor can be made, the run logs and
        // writes nothing.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Logger.error("XEE", "cannot create " + dir);
            return;
        }
        File file = new File(dir, "report_" + System.currentTimeMillis() + ".json");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(new Gson().toJson(cloudDataList));
        } catch (IOException e) {
            Logger.error("XEE", "saving report failed: " + e.getMessage());
            // A failed write deletes the partial file, so no half-written JSON stays behind.
            file.delete();
        }
    }
}
