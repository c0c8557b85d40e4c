/*
 * Shows a plan table in an expandable list that has no children. getGroup returns the title cells
 * for group 0 and a plan item's cells for every other group, and getGroupView builds each row
 * fresh as a horizontal LinearLayout of equal-width TextViews. selectedGroup only changes colours;
 * setSelectedGroup does not notify, so the highlight appears at the next redraw.
 */
package app.caricon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.MultiPageCompData.TestPlanBean;

import java.util.ArrayList;

/**
 * The test plan of a component (type 13): group 0 is the heading row, each further group one plan
 * item (its cells side by side); the group whose buttons are open is highlighted. Groups have no
 * children: a plan item's buttons open in the side list.
 */
public class TestPlanAdapter extends BaseExpandableListAdapter {
    public final Context context;
    public final int width;
    public final TestPlanBean plan;
    /**
     * -1 matches no group, so nothing is highlighted at first.
     */
    public int selectedGroup = -1;

    public TestPlanAdapter(Context context, int width, TestPlanBean plan) {
        this.context = context;
        this.width = width;
        this.plan = plan;
    }

    @Override
    public int getGroupCount() {
        // One heading row plus one row per plan item; plan and its item list are read without null
        // checks.
        return 1 + plan.getArrItem().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Group n (n ≥ 1) is plan item n-1: group 3 is getArrItem().get(2).
        return groupPosition == 0 ? plan.getArrTitle() : plan.getArrItem().get(groupPosition - 1);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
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
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ArrayList<String> cells = (ArrayList<String>) getGroup(groupPosition);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The selected colour is checked first, so a selected heading row also takes the highlight
        // colour instead of light grey.
        row.setBackgroundColor(groupPosition == selectedGroup ? ButtonListAdapter.SELECTED_COLOR
                : groupPosition == 0 ? Color.LTGRAY : Color.TRANSPARENT);
        // Cells split the width by the heading's cell count, with a floor of 1 so an empty heading
        // cannot divide by zero: width 900 with 4 titles gives each cell 225 px.
        int cellWidth = width / Math.max(1, plan.getArrTitle().size());
        for (String cell : cells) {
            TextView text = new TextView(context);
            text.setText(cell);
            text.setPadding(8, 12, 8, 12);
            text.setTextColor(groupPosition == selectedGroup ? Color.WHITE : Color.BLACK);
            if (groupPosition == 0) {
                text.setTypeface(Typeface.DEFAULT_BOLD);
            }
            row.addView(text, new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // With a child count of 0 no children are requested; an empty view is returned.
        return new View(context);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public void setSelectedGroup(int selectedGroup) {
        this.selectedGroup = selectedGroup;
    }
}
