/*
 * Builds month groups from a flat list of date texts and serves them to an expandable list.
 * setData rebuilds the groups and clears the selection, setSelection records a group and child and
 * expands the group through the list view given by setListView, and the view methods paint the
 * selected row. The selection pair is shared state, where a child index of -1 means the group
 * itself is selected.
 */
package app.history.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import diag.history.report.SectionInfo;

/**
 * Report and record dates grouped by month: each group is a month ("2024-05") with its count, its
 * children are the dates of that month as given. A text that is no date is a group of its own.
 * One group or one child is selected at a time and shown highlighted.
 */
public class DateListAdapter extends BaseExpandableListAdapter {
    public final Context context;
    public final List<SectionInfo> groups = new ArrayList<>();
    /**
     * Optional; without it setSelection only records the choice and nothing is expanded.
     */
    public ExpandableListView listView;
    public int selectedGroup = -1;
    public int selectedChild = -1;

    public DateListAdapter(Context context, List<String> items) {
        this.context = context;
        setData(items);
    }

    /** The month a date text belongs to ("2024-05-17 10:20" gives "2024-05"), else the text. */
    public static String groupKey(String item) {
        // Only the dash at index 4 and the digits at 0 and 6 are checked. For example,
        // "2024-05-17" has '-' at 4, '2' at 0 and '5' at 6, so it keys as "2024-05", while "today"
        // is shorter than 7 and stays its own group. A null item keys as null.
        if (item != null && item.length() >= 7 && item.charAt(4) == '-'
                && Character.isDigit(item.charAt(0)) && Character.isDigit(item.charAt(6))) {
            return item.substring(0, 7);
        }
        return item;
    }

    /** Replaces the dates (null clears them); the groups keep the order of their first date. */
    public void setData(List<String> items) {
        groups.clear();
        // A LinkedHashMap keeps groups in the order their first item appears, so dates given
        // newest first give months newest first.
        Map<String, SectionInfo> byKey = new LinkedHashMap<>();
        if (items != null) {
            for (String item : items) {
                String key = groupKey(item);
                SectionInfo section = byKey.get(key);
                if (section == null) {
                    section = new SectionInfo();
                    section.setTitle(key);
                    section.setSublist(new ArrayList<String>());
                    byKey.put(key, section);
                }
                section.getSublist().add(item);
                // The count is refreshed on every add, so it always equals the sublist size shown
                // in the group title.
                section.setNumbers(section.getSublist().size());
            }
        }
        groups.addAll(byKey.values());
        // Old indexes would point at other rows after regrouping, so the selection is cleared.
        selectedGroup = -1;
        selectedChild = -1;
        notifyDataSetChanged();
    }

    public void setListView(ExpandableListView listView) {
        this.listView = listView;
    }

    /** Selects a group (child -1) or a child of it; -1, -1 clears the selection. */
    public void setSelection(int group, int child) {
        selectedGroup = group;
        selectedChild = child;
        // Only a valid, collapsed group is expanded; -1 or an index past the end is still stored
        // but expands nothing.
        if (listView != null && group >= 0 && group < groups.size() && !listView.isGroupExpanded(group)) {
            listView.expandGroup(group);
        }
        notifyDataSetChanged();
    }

    public void resetSelection() {
        setSelection(-1, -1);
    }

    /** The selected date, or the selected month when no date is selected; null without selection. */
    public String getSelectedLabel() {
        if (selectedGroup < 0 || selectedGroup >= groups.size()) {
            return null;
        }
        // A child index out of range falls back to the group title rather than throwing.
        if (selectedChild >= 0 && selectedChild < getChildrenCount(selectedGroup)) {
            return (String) getChild(selectedGroup, selectedChild);
        }
        return groups.get(selectedGroup).getTitle();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getSublist().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getSublist().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change whenever setData regroups, so they are declared
        // unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        SectionInfo section = groups.get(groupPosition);
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(section.getTitle() + " (" + section.getNumbers() + ")");
        // A group row is highlighted only when the group itself is selected, not one of its dates.
        highlight(text, groupPosition == selectedGroup && selectedChild < 0);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setText((String) getChild(groupPosition, childPosition));
        highlight(text, groupPosition == selectedGroup && childPosition == selectedChild);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static void highlight(TextView text, boolean selected) {
        // Rows that are not selected are set transparent, so a recycled view loses an earlier
        // highlight.
        text.setBackgroundColor(selected ? Color.rgb(0xCF, 0xE8, 0xFC) : Color.TRANSPARENT);
    }
}
