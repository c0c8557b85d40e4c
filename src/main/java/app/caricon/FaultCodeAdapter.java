package app.caricon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.adas.model.SoftPackageList;

import java.util.List;

/**
 * The fault codes of a comparison report merged from two reports: one row per system of the
 * merged list with its codes, each code marked with the report it was read in, the earlier one
 * (before the repair), the later one (after it) or both. An entry without codes is a code of its
 * own and is marked the same way.
 */
public class FaultCodeAdapter extends BaseAdapter {
    private final Context context;
    private final List<SoftPackageList.SoftPackage> items;
    /** The filter mode the systems were taken with (SystemStatusCodeListAdapter.MODE_SYSTEM). */
    public final int mode;
    private final SoftPackageList earlier;
    private final SoftPackageList later;

    public FaultCodeAdapter(Context context, List<SoftPackageList.SoftPackage> items, int mode,
                            SoftPackageList earlier, SoftPackageList later) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.earlier = earlier;
        this.later = later;
    }

    /** Whether the report lists the code (a system's code or an entry of its own) under this id. */
    public static boolean containsCode(SoftPackageList report, String id) {
        if (report == null || report.getItems() == null || id == null) {
            return false;
        }
        for (SoftPackageList.SoftPackage item : report.getItems()) {
            if (item.getChildren() == null || item.getChildren().isEmpty()) {
                if (id.equals(item.getId())) {
                    return true;
                }
                continue;
            }
            for (SoftPackageList.SoftPackage.SoftPackageItem child : item.getChildren()) {
                if (id.equals(child.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_report_merge_fault, parent, false);
        SoftPackageList.SoftPackage item = items.get(position);
        ((TextView) view.findViewById(R.id.tv_fault_system)).setText(item.getName());
        LinearLayout codes = (LinearLayout) view.findViewById(R.id.ll_fault_codes);
        codes.removeAllViews();
        if (item.getChildren() == null || item.getChildren().isEmpty()) {
            codes.addView(codeRow(inflater, codes, item.getId(), ""));
        } else {
            for (SoftPackageList.SoftPackage.SoftPackageItem child : item.getChildren()) {
                codes.addView(codeRow(inflater, codes, child.getId(), child.getName()));
            }
        }
        return view;
    }

    private View codeRow(LayoutInflater inflater, ViewGroup parent, String id, String description) {
        View row = inflater.inflate(R.layout.item_report_merge_fault_code, parent, false);
        ((TextView) row.findViewById(R.id.tv_fault_code)).setText(id);
        ((TextView) row.findViewById(R.id.tv_fault_desc)).setText(description);
        row.findViewById(R.id.tv_fault_before).setVisibility(containsCode(earlier, id) ? View.VISIBLE : View.INVISIBLE);
        row.findViewById(R.id.tv_fault_after).setVisibility(containsCode(later, id) ? View.VISIBLE : View.INVISIBLE);
        return row;
    }
}
