/*
 * Shows a full-screen list of regions where one row is ticked, and lets the user change the stored
 * TPMS region by tapping a row. The regions table feeds both the adapter and the click listener. A
 * tap writes the row's code through TpmsHelper.setRegion and redraws the list. Each redraw ticks
 * only the row whose code equals TpmsHelper.getRegion().
 */
package com.renvenix.x431pro.module.tpms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431pro.activity.BaseFragment;
import com.launch.core.R;

import app.core.pro.activity.navigation.PageNavigator;
import app.tpms.TpmsHelper;

public class TpmsRegionFragment extends BaseFragment {

    /**
     * Each row is {region code, label string resource}. The list position picks the row, column 0
     * is the code that is stored and compared, and column 1 is the text shown. getCount reads
     * regions.length, so a row added here appears in the list with no other change.
     */
    public int[][] regions = new int[][]{
            {0, R.string.diagnose_america_title},
            {1, com.renvenix.x431.diag.R.string.diagnose_europe_title}};

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        ListView listView = new ListView(parent.getContext());
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RegionAdapter adapter = new RegionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes regions directly, so list order is array order; tapping the
                // second row stores code 1.
                TpmsHelper.setRegion(regions[position][0]);
                // This redraw makes every visible row compare itself again with the new region;
                // without it the previously ticked row would stay ticked.
                adapter.notifyDataSetChanged();
            }
        });

        return listView;
    }

    @Override
    public void onResume() {
        // Runs on every resume, not only on first creation, so the navigator page and title menu
        // are set again when returning from another screen.
        super.onResume();
        PageNavigator.getInstance().selectPage(47);
        resetTitleRightMenu(new int[]{com.renvenix.x431.diag.R.drawable.select_right_top_btn_home});
    }

    public class RegionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return regions.length;
        }

        @Override
        public int[] getItem(int position) {
            return regions[position];
        }

        @Override
        public long getItemId(int position) {
            // The id is the region code, not the position; with the current table the two are
            // equal (0 and 1).
            return getItem(position)[0];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RegionItemHolder holder;
            // Child views are looked up only when a row is first inflated; recycled rows get them
            // back from the tag.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), com.renvenix.x431.diag.R.layout.item_tpms_region, null);
                holder = new RegionItemHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(abbi.io.abbisdk.R.id.checkbox);
                holder.label = (TextView) convertView.findViewById(com.renvenix.x431.diag.R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (RegionItemHolder) convertView.getTag();
            }

            // The tick is recomputed on every bind because a recycled row keeps its old checked
            // state. With stored region 1, only position 1 is ticked; a stored code matching no
            // row leaves all rows unticked.
            holder.checkBox.setChecked(getItem(position)[0] == TpmsHelper.getRegion());
            holder.label.setText(getItem(position)[1]);

            return convertView;
        }
    }

    public class RegionItemHolder {
        public CheckBox checkBox;
        public TextView label;
    }
}
