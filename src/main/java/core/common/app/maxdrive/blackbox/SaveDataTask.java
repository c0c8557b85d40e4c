package core.common.app.maxdrive.blackbox;

import com.google.gson.Gson;
import com.renvenix.x431pro.maxflight.model.DsBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.core.pro.blackbox.BlackBoxData;
import app.core.pro.flight.manager.HistoryDataLoader;
import app.log.Logger;

/**
 * Saves the segments of a recorder sync as logs for the history page: one file a segment, in the
 * recorder's log folder, named by the time of its first frame and the VIN ("20240131_081500_VIN.json";
 * "_2" and on are added when that name is taken), holding the segment's frames as JSON.
 */
public class SaveDataTask implements Runnable {
    public final List<List<List<DsBean>>> segments;
    public final String vin;
    public final File dir;

    public SaveDataTask(List<List<List<DsBean>>> segments) {
        this(segments, BlackBoxData.vin, HistoryDataLoader.getLogDir());
    }

    public SaveDataTask(List<List<List<DsBean>>> segments, String vin, File dir) {
        this.segments = new ArrayList<List<List<DsBean>>>(segments);
        this.vin = vin == null ? "" : vin;
        this.dir = dir;
    }

    @Override
    public void run() {
        dir.mkdirs();
        Gson gson = new Gson();
        for (List<List<DsBean>> segment : segments) {
            long time = firstTime(segment);
            if (time < 0) {
                continue;
            }
            File file = freeFile(time);
            try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                gson.toJson(segment, out);
            } catch (IOException e) {
                Logger.error("SaveDataTask", "saving " + file + " failed: " + e);
            }
        }
    }

    /** The time of the segment's first value, or -1 when it holds none. */
    static long firstTime(List<List<DsBean>> segment) {
        for (List<DsBean> frame : segment) {
            if (frame != null && !frame.isEmpty()) {
                return frame.get(0).getTime();
            }
        }
        return -1;
    }

    File freeFile(long time) {
        String base = new SimpleDateFormat(HistoryDataLoader.NAME_TIME_FORMAT, Locale.US).format(new Date(time))
                + "_" + vin;
        File file = new File(dir, base + HistoryDataLoader.SUFFIX);
        for (int n = 2; file.exists(); n++) {
            file = new File(dir, base + "_" + n + HistoryDataLoader.SUFFIX);
        }
        return file;
    }
}
