/*
 * Lists the report's photos, one row per path, labelled by file name.
 */
package shared.core.app.ui.diagnose.report;

import android.content.Context;

import com.renvenix.x431.diag.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The photos taken for the report, by file name.
 */
public class PhotoListAdapter extends ReportRowsAdapter {
    /**
     * Holds the caller's own list, not a copy.
     */
    public final ArrayList<String> photoPaths;

    public PhotoListAdapter(Context context, ArrayList<String> photoPaths) {
        super(context);
        this.photoPaths = photoPaths;
        title = context.getString(R.string.report_section_photos);
        for (String path : photoPaths) {
            // For "photos/front.jpg", the label is "front.jpg" and the value is the full path.
            addRow(new File(path).getName(), path);
        }
    }
}
