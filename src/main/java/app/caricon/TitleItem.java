/*
 * Supplies a single-row heading section for the report's DelegateAdapter. onCreateViewHolder
 * builds and styles a TextView in code, and onBindViewHolder only sets the string resource
 * titleRes on it.
 */
package app.caricon;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/** A report's heading: one centred, bold line of text. */
public class TitleItem extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * A string resource id, passed to setText(int) at bind.
     */
    public final int titleRes;

    public TitleItem(Context context, int titleRes) {
        this.context = context;
        this.titleRes = titleRes;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A linear layout helper stacks this block in the same way as the other report sections.
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView title = new TextView(context);
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // 12 dp converted to pixels: at a density of 2.0 that is 24 px on every side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(title) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(titleRes);
    }
}
