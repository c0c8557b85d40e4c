/*
 * Keeps checks in its own set instead of on the items, and clears that set whenever setItems swaps
 * the list, so no checks carry over to new files.
 */
package base.kit.app.ui.report.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import base.kit.app.model.playback.bean.LocalReportItem;

/** The report and playback files of a folder: the file's name and when it was saved. */
public class ReportFileAdapter extends CheckListAdapter<LocalReportItem> {
    /**
     * LocalReportItem does not override equals or hashCode, so membership goes by object identity:
     * a new item with the same fields is not checked.
     */
    public final Set<LocalReportItem> checked = new HashSet<>();

    public ReportFileAdapter(Context context, List<LocalReportItem> items, Handler handler, boolean pickMode) {
        super(context, items, handler, pickMode);
    }

    @Override
    public void setItems(List<LocalReportItem> items) {
        checked.clear();
        super.setItems(items);
    }

    @Override
    public boolean isChecked(LocalReportItem item) {
        return checked.contains(item);
    }

    @Override
    public void setChecked(LocalReportItem item, boolean check) {
        if (check) {
            checked.add(item);
        } else {
            checked.remove(item);
        }
    }

    @Override
    public String getName(LocalReportItem item) {
        return item.getReportName();
    }

    @Override
    public String getTime(LocalReportItem item) {
        // A missing save time shows as an empty string; otherwise the pattern gives the date and a
        // 24-hour time.
        return item.getReportTime() == null ? "" : DateFormat.format("yyyy-MM-dd HH:mm", item.getReportTime()).toString();
    }
}
