package app.diagnose.session;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.x431pro.activity.data.fragment.PlayBackFragment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util2.PathUtils;

/**
 * The recording of a diagnosis's data stream, which the data stream page's record button starts and
 * stops (DiagnoseActivity.onToggle, "datastream_record"): while it records, each set of values that the
 * page receives is one line (one frame) of a ".x431" file in the report folder, "name value unit" per item
 * separated by " | ". The playback list plays these files back frame by frame.
 */
public class DataStreamRecorder {
    private static DataStreamRecorder instance;
    private File file;

    public static synchronized DataStreamRecorder getInstance() {
        if (instance == null) {
            instance = new DataStreamRecorder();
        }
        return instance;
    }

    /** Starts a recording of the named vehicle software ("DataStream" without one) at this time. */
    public synchronized void start(String softPackageId) {
        File dir = new File(PathUtils.getReportDir());
        dir.mkdirs();
        String name = (softPackageId == null || softPackageId.isEmpty() ? "DataStream" : softPackageId) + "_"
                + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        file = new File(dir, name + PlayBackFragment.RECORD_SUFFIX);
    }

    public synchronized void stop() {
        file = null;
    }

    /** Adds the values shown now as the next frame while recording. */
    public synchronized void record(List<BasicDataStreamBean> items) {
        if (file == null || items == null || items.isEmpty()) {
            return;
        }
        StringBuilder frame = new StringBuilder();
        for (BasicDataStreamBean item : items) {
            frame.append(frame.length() == 0 ? "" : " | ").append(item.getTitle()).append(' ').append(item.getValue());
            if (item.getUnit() != null && !item.getUnit().trim().isEmpty()) {
                frame.append(' ').append(item.getUnit().trim());
            }
        }
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(frame.toString().replace('\n', ' ') + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
