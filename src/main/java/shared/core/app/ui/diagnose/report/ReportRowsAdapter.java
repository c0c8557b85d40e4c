package shared.core.app.ui.diagnose.report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.caricon.ReportRecyclerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A report section shown as a title and rows of label and value. Each section of this package
 * turns its part of the report into rows; the text scales with the window.
 */
public abstract class ReportRowsAdapter extends ReportRecyclerAdapter implements ScalableAdapterItem {
    public final Context context;
    public String title;
    public final List<String[]> rows = new ArrayList<>();
    public float scale = 1f;

    public ReportRowsAdapter(Context context) {
        this.context = context;
    }

    /** The label of a repair type: -1 (a single report) has none, 0 is pre-repair, 1 post-repair. */
    public static String repairLabel(Context context, int repairType) {
        if (repairType == 0) {
            return context.getString(R.string.pre_repair);
        } else if (repairType == 1) {
            return context.getString(R.string.post_repair);
        }
        return null;
    }

    /** The title, with the repair type label when the report is one of a merged pair. */
    public void setTitle(String title, int repairType) {
        String label = repairLabel(context, repairType);
        this.title = label == null ? title : title + " (" + label + ")";
    }

    /** Adds a row; a row with neither label nor value is left out. */
    public void addRow(String label, String value) {
        if (TextUtils.isEmpty(label) && TextUtils.isEmpty(value)) {
            return;
        }
        rows.add(new String[]{label == null ? "" : label, value == null ? "" : value});
    }

    public void addRow(int labelRes, String value) {
        addRow(context.getString(labelRes), value);
    }

    /**
     * Adds the fields of a JSON object (or of each object of a JSON array) as rows, in their
     * order; text that is no JSON becomes one row of its own.
     */
    public void addJsonRows(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            Object value = new JSONArray("[" + json + "]").get(0);
            addJsonValue(null, value);
        } catch (JSONException e) {
            addRow("", json);
        }
    }

    public void addJsonValue(String label, Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            JSONArray names = object.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                addJsonValue(names.getString(i), object.get(names.getString(i)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                addJsonValue(label, array.get(i));
            }
        } else {
            addRow(label, String.valueOf(value));
        }
    }

    /** The text of one field of a JSON object, or null when json is no object or lacks it. */
    public static String jsonPart(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Object part = new JSONObject(json).opt(key);
            return part == null ? null : part.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    @Override
    public int getItemCount() {
        return rows.size() + (hasTitle() ? 1 : 0);
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_report_row, parent, false);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RowHolder row = (RowHolder) holder;
        String label;
        String value;
        if (hasTitle() && position == 0) {
            label = title;
            value = "";
        } else {
            String[] item = rows.get(position - (hasTitle() ? 1 : 0));
            label = item[0];
            value = item[1];
        }
        row.labelView.setText(label);
        row.labelView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        row.valueView.setText(value);
        row.valueView.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        float size = (hasTitle() && position == 0 ? 18 : 14) * scale;
        row.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        row.valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * scale);
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView labelView;
        public final TextView valueView;

        public RowHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.tv_report_row_label);
            valueView = (TextView) itemView.findViewById(R.id.tv_report_row_value);
        }
    }
}
