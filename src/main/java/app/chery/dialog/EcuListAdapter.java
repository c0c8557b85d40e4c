/*
 * Backs the upgrade dialog's ECU list. The dialog reads the same items list through getItems,
 * getView binds one EcuItem to each row and writes check changes back into it, and the
 * adapterState the dialog sets decides whether check boxes can be changed. Neither updateItems nor
 * setAdapterState calls notifyDataSetChanged, so the caller has to refresh the list after them.
 */
package app.chery.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.chery.report.EcuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the ECU upgrade dialog: each ECU with its current and offered versions, its check
 * box (fixed on for a forced update, and only while the list is ready: adapter state 0 or 12), its
 * history versions and its state with the percentage of the step under way. The adapter state is
 * the dialog's: 0 ready, 1/2 downloading, 11 flashing, 12 finished, 15 cancelled.
 */
public class EcuListAdapter extends BaseAdapter {

    /**
     * Both callbacks are skipped while the listener is null.
     */
    public interface EcuItemListener {
        /** A row was checked (true) or unchecked (false). */
        void onAllCheckedChanged(boolean checked);

        void onHistoryClick(View historyView, EcuItem item);
    }

    private final Context context;
    private final List<EcuItem> items;
    private final EcuItemListener listener;
    private int adapterState;

    public EcuListAdapter(Context context, List<EcuItem> items, EcuItemListener listener) {
        this.context = context;
        // A null list becomes an empty one, so getCount and updateItems need no null check.
        this.items = items == null ? new ArrayList<EcuItem>() : items;
        this.listener = listener;
    }

    /**
     * Returns the held list itself, so changes made through it change the rows.
     */
    public List<EcuItem> getItems() {
        return items;
    }

    /** Puts in the ECUs that the list does not hold yet; with clear, the list holds these only. */
    public void updateItems(List<EcuItem> newItems, boolean clear) {
        if (clear) {
            items.clear();
        }
        for (EcuItem item : newItems) {
            // Duplicates are found with contains, that is by EcuItem's equals: updating [A, B]
            // with [B, C] and clear false gives [A, B, C].
            if (!items.contains(item)) {
                items.add(item);
            }
        }
    }

    public int getAdapterState() {
        return adapterState;
    }

    public void setAdapterState(int adapterState) {
        this.adapterState = adapterState;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public EcuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so every view and listener below is set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chery_ecu_upgrade, parent, false);
        }
        final EcuItem item = items.get(position);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.cbox_item_ecu);
        TextView name = (TextView) convertView.findViewById(R.id.tv_ecu_name);
        TextView current = (TextView) convertView.findViewById(R.id.tv_ecu_current_version);
        TextView update = (TextView) convertView.findViewById(R.id.tv_ecu_update_version);
        final CheckBox history = (CheckBox) convertView.findViewById(R.id.cbox_ecu_history);
        TextView state = (TextView) convertView.findViewById(R.id.tv_ecu_state);
        ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.pb_ecu_progress);

        name.setText(item.getEcu());
        current.setText(item.getCurrentAppVer() + "\n" + item.getCurrentCalVer());
        update.setText(item.getUpdateAppVer() + "\n" + item.getUpdateCalVer());
        // The old listener is removed before setChecked; otherwise restoring this row's state on a
        // reused view would fire the previous row's listener and write into that row's item.
        check.setOnCheckedChangeListener(null);
        check.setChecked(item.isChecked());
        // State 11 disables every box, and a forced-update ECU stays disabled in every state.
        check.setEnabled(!item.isForceUpdate() && (adapterState == 0 || adapterState == 12));
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The check is stored in the item, so it survives row reuse; the listener is told
                // of each change.
                item.setChecked(isChecked);
                if (listener != null) {
                    listener.onAllCheckedChanged(isChecked);
                }
            }
        });
        // The history box shows only when the ECU has history versions; INVISIBLE keeps its space
        // in the row.
        history.setVisibility(item.getHistorySoftVersions() == null ? View.INVISIBLE : View.VISIBLE);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHistoryClick(history, item);
                }
            }
        });
        String[] states = context.getResources().getStringArray(R.array.chery_ecu_states);
        // A state outside the chery_ecu_states array shows as empty text instead of throwing.
        String text = item.getState() >= 0 && item.getState() < states.length ? states[item.getState()] : "";
        // States 2, 7 and 11 add the percentage and show the bar: state 7 at 40 shows the state
        // text followed by " 40%".
        boolean running = item.getState() == 2 || item.getState() == 7 || item.getState() == 11;
        state.setText(running ? text + " " + item.getUpdatePercent() + "%" : text);
        progress.setVisibility(running ? View.VISIBLE : View.GONE);
        // The progress is set even while the bar is hidden, so the bar already holds the value
        // when it shows.
        progress.setProgress(item.getUpdatePercent());
        return convertView;
    }
}
