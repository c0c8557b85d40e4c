/*
 * Shows the saved recorder logs as an expandable list: each HistoryGroup is a header row with its
 * title, and each HistoryItem is a row with its title and a check box. The adapter reads the list
 * given to setGroups directly, so a caller that changes that list must call notifyDataSetChanged
 * itself. Ticking a box writes the new state into the item, then reports the group and child
 * positions to the listener.
 */
package app.core.pro.flight.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.core.pro.flight.model.HistoryGroup;
import app.core.pro.flight.model.HistoryItem;

/**
 * The recorder logs of the history page: a row a day, under it a row a log with its tick box; ticking
 * one tells the listener which row changed.
 */
public class HistoryDataAdapter extends BaseExpandableListAdapter {
    public interface OnCheckChangedListener {
        void onCheckChanged(int groupIndex, int childIndex);
    }

    public final Context context;
    /**
     * Never null: it starts empty and setGroups replaces null with a new empty list, so the count
     * methods can call size directly.
     */
    public List<HistoryGroup> groups = new ArrayList<HistoryGroup>();
    public OnCheckChangedListener onCheckChangedListener;

    public HistoryDataAdapter(Context context) {
        this.context = context;
    }

    public List<HistoryGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<HistoryGroup> groups) {
        this.groups = groups == null ? new ArrayList<HistoryGroup>() : groups;
        notifyDataSetChanged();
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        onCheckChangedListener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getItems().size();
    }

    @Override
    public HistoryGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public HistoryItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, and hasStableIds answers false to match, since a position names a
        // different log once the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled header is reused only when it is a TextView; anything else is replaced by a
        // new one.
        TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        title.setPadding(24, 16, 24, 16);
        title.setText(getGroup(groupPosition).getTitle());
        return title;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // Each child row is built fresh on every call, so the box's state comes only from
        // item.isCheck() and no listener from an older row is carried over.
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(48, 8, 24, 8);
        final HistoryItem item = getChild(groupPosition, childPosition);
        TextView title = new TextView(context);
        title.setText(item.getTitle());
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        CheckBox check = new CheckBox(context);
        // A focusable check box inside a list row takes the focus and keeps the row from receiving
        // its own clicks; turning focus off leaves both working.
        check.setFocusable(false);
        check.setChecked(item.isCheck());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when onClick runs, so its new state is copied into
                // the item before the listener hears of it; the positions sent are the ones this
                // row was built for.
                item.setCheck(((CheckBox) v).isChecked());
                if (onCheckChangedListener != null) {
                    onCheckChangedListener.onCheckChanged(groupPosition, childPosition);
                }
            }
        });
        row.addView(check);
        return row;
    }
}
