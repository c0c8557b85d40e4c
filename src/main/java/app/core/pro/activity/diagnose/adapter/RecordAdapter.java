package app.core.pro.activity.diagnose.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.renvenix.x431pro.activity.diagnose.fragment.RepariRecordFragment;

import java.util.ArrayList;
import java.util.List;

import app.maintain.station.CloudReport;

/**
 * Base of the repair record lists (the cloud reports of a vehicle): holds the records, the page
 * they open in and whether the screen is split (multi window). How a row looks is the subclass's.
 */
public abstract class RecordAdapter extends BaseAdapter {
    public final Context context;
    public List<CloudReport> records = new ArrayList<>();
    public boolean multiWindow;
    public RepariRecordFragment fragment;

    public RecordAdapter(Context context) {
        this.context = context;
    }

    public void setMultiWindow(boolean multiWindow) {
        this.multiWindow = multiWindow;
        notifyDataSetChanged();
    }

    public void setFragment(RepariRecordFragment fragment) {
        this.fragment = fragment;
    }

    public void setData(List<CloudReport> records) {
        this.records = records == null ? new ArrayList<CloudReport>() : records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
