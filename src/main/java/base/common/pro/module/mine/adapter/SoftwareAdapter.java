/*
 * Shows each SoftwareItem as one plain text row built in code: its shown name, then on a second
 * line the expiry label and date, with an expired mark once that date has passed. The list is held
 * as given, not copied, and a null list counts as no rows.
 */
package base.common.pro.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.List;

import app.util2.AppUtils;
import base.common.pro.module.mine.model.SoftwareItem;

/** The software status rows: each business's name and expiry date, marked when it has expired. */
public class SoftwareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<SoftwareItem> items;

    public SoftwareAdapter(Context context, List<SoftwareItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        // 12 dp converted to pixels and truncated; at density 1.5 this gives 18 px of padding on
        // every side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SoftwareItem item = items.get(position);
        // An expiry of 0 or less counts as no date: the row shows an empty date, and the expired
        // check below never marks it.
        String date = item.getExpirationDate() > 0 ? AppUtils.formatTime(item.getExpirationDate(), "yyyy-MM-dd") : "";
        boolean expired = item.getExpirationDate() > 0 && item.getExpirationDate() < System.currentTimeMillis();
        String text = item.getShowName() + "\n" + context.getString(R.string.software_expiration_date) + ": " + date;
        if (expired) {
            text += " (" + context.getString(R.string.software_expired) + ")";
        }
        ((TextView) holder.itemView).setText(text);
    }
}
