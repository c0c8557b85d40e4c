package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvenix.x431pro.activity.BaseFragment;

/**
 * A page of the personal centre and the settings made of rows: a label, its value and, for rows
 * that lead somewhere, a click. Subclasses name the title and add their rows in addRows, which
 * runs each time the page is shown so the values are current.
 */
public abstract class InfoPageFragment extends BaseFragment {
    public LinearLayout rowsLayout;

    public abstract int getTitleRes();

    public abstract void addRows();

    @Override
    public String getFragmentTitle() {
        return getString(getTitleRes());
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(mContext);
        rowsLayout = new LinearLayout(mContext);
        rowsLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(16);
        rowsLayout.setPadding(padding, padding, padding, padding);
        scroll.addView(rowsLayout);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getTitleRes());
        refreshRows();
    }

    /** The rows again, with the values kept now. */
    public void refreshRows() {
        rowsLayout.removeAllViews();
        addRows();
    }

    public final int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** A row with a label and a value; with a click listener it can be tapped. */
    public TextView addRow(CharSequence label, CharSequence value, View.OnClickListener onClick) {
        TextView row = new TextView(mContext);
        row.setMinHeight(dp(48));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setText(value == null || value.length() == 0 ? label : label + ": " + value);
        if (onClick != null) {
            row.setOnClickListener(onClick);
            row.setBackgroundResource(android.R.drawable.list_selector_background);
        }
        rowsLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    public TextView addRow(int labelRes, CharSequence value, View.OnClickListener onClick) {
        return addRow(getString(labelRes), value, onClick);
    }

    /** A row that opens page fragmentName with args. */
    public TextView addPageRow(int labelRes, CharSequence value, final String fragmentName, final Bundle args) {
        return addRow(labelRes, value, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(fragmentName, args);
            }
        });
    }

    /** A paragraph of text. */
    public TextView addText(CharSequence text) {
        return addRow(text, null, null);
    }
}
