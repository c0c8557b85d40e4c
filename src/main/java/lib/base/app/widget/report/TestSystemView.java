/*
 * Builds one report system section in code: a bold name line, then a vertical layout that
 * setTestItems empties and refills on each call. That lets the view be fed new data repeatedly
 * without old lines piling up.
 */
package lib.base.app.widget.report;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.base.app.model.report.FaultCodeInfo;
import lib.base.app.model.report.TestItemInfo;

import java.util.List;

/**
 * One tested system of a vehicle test report: its name, then a line per test item with its state,
 * and under an item its fault codes.
 */
public class TestSystemView extends LinearLayout {
    private final TextView nameView;
    private final LinearLayout itemsLayout;

    public TestSystemView(Context context) {
        this(context, null);
    }

    public TestSystemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameView = new TextView(context);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(nameView);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        addView(itemsLayout);
    }

    public void setSystemName(String name) {
        nameView.setText(name);
    }

    public void setTestItems(List<TestItemInfo> items) {
        // Old lines are cleared first, so a null list leaves the system showing no items at all.
        itemsLayout.removeAllViews();
        if (items == null) {
            return;
        }
        for (TestItemInfo item : items) {
            TextView line = new TextView(getContext());
            // The name and state are separated by four spaces, and a missing state leaves just the
            // name and the spaces.
            line.setText(item.getItemName() + "    " + (item.getTestState() == null ? "" : item.getTestState()));
            itemsLayout.addView(line);
            // Codes are listed only when the flag is set and the list exists, so a list on an item
            // whose flag is false is not shown.
            if (item.isFaultCode() && item.getFaultCodeList() != null) {
                for (FaultCodeInfo code : item.getFaultCodeList()) {
                    TextView codeLine = new TextView(getContext());
                    // The leading spaces indent each code under the item line it belongs to.
                    codeLine.setText("    " + code.getCode() + "  " + code.getDescription());
                    itemsLayout.addView(codeLine);
                }
            }
        }
    }
}
