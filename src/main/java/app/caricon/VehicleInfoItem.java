/*
 * Supplies a one-row section whose single TextView gets its text built at bind. KEYS and LABELS
 * are walked in step, and each non-empty value in factoryInfo adds one "label: value" line.
 */
package app.caricon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.renvenix.x431.diag.R;

import org.json.JSONObject;

/**
 * A report's testing institution block: name, address, phone, e-mail and test time of the factory
 * info (see FactoryInfoUtil), one line each; empty fields are left out.
 */
public class VehicleInfoItem extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * KEYS[i] pairs with LABELS[i], so both arrays must keep the same length and order.
     */
    public static final String[] KEYS = {"name", "address", "phone", "email", "test_time"};
    public static final int[] LABELS = {R.string.print_shop_name, R.string.print_shop_address,
            R.string.print_shop_phone, R.string.print_shop_email, R.string.report_test_time};
    public final Context context;
    public final JSONObject factoryInfo;

    public VehicleInfoItem(Context context, JSONObject factoryInfo) {
        this.context = context;
        // A null info becomes an empty object, so bind shows an empty text instead of failing.
        this.factoryInfo = factoryInfo == null ? new JSONObject() : factoryInfo;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12 dp in pixels, with half of it for top and bottom: at density 2.0 that gives 24 px at
        // the sides and 12 px above and below.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < KEYS.length; i++) {
            // optString returns "" for a missing key, so an absent field is skipped just like an
            // empty one.
            String value = factoryInfo.optString(KEYS[i]);
            if (!value.isEmpty()) {
                // A break goes only between lines: with just name and phone set, the text is the
                // name line, one newline, then the phone line, with no leading or trailing break.
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(context.getString(LABELS[i])).append(": ").append(value);
            }
        }
        ((TextView) holder.itemView).setText(sb);
    }
}
