package com.renvenix.x431pro.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.List;

import app.home.item.HomeItemView;

/**
 * A page of icon tiles: the subclass gives the tiles (getIconItems, in display order) and the
 * grid (getGridSpec: columns in portrait, columns in landscape, rows in portrait, rows in
 * landscape); the tiles fill the rows left to right, each row a fixed share of the page height,
 * and the page scrolls when there are more rows.
 */
public class MutiIconFragment extends BaseFragment {
    public View rootView;
    public LinearLayout iconContainer;
    public List<HomeItemView> iconItems;

    /** The tiles of this page; none by default. */
    public List<HomeItemView> getIconItems() {
        return new ArrayList<HomeItemView>();
    }

    /** {columns portrait, columns landscape, rows portrait, rows landscape}. */
    public int[] getGridSpec() {
        return new int[]{3, 5, 5, 3};
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_muti_icon, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = mContentView;
        iconContainer = (LinearLayout) mContentView.findViewById(R.id.muti_icon_container);
        iconItems = getIconItems();
        layoutIcons();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (iconContainer != null) {
            layoutIcons();
        }
    }

    @Override
    public void onMultiWindowChange(int percent, int oldPercent) {
        super.onMultiWindowChange(percent, oldPercent);
        if (iconContainer != null) {
            layoutIcons();
        }
    }

    /** Lays the tiles out again for the current orientation and window size. */
    public void layoutIcons() {
        iconContainer.removeAllViews();
        if (iconItems == null || iconItems.isEmpty()) {
            return;
        }
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int[] spec = getGridSpec();
        final int columns = Math.max(1, landscape ? spec[1] : spec[0]);
        final int rows = Math.max(1, landscape ? spec[3] : spec[2]);
        final List<LinearLayout> rowLayouts = new ArrayList<LinearLayout>();
        LinearLayout row = null;
        for (int i = 0; i < iconItems.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                rowLayouts.add(row);
                iconContainer.addView(row);
            }
            View item = iconItems.get(i).getItemView();
            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // The last row keeps the width of a full row.
        for (int i = iconItems.size() % columns; i != 0 && i < columns; i++) {
            row.addView(new View(mContext), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        final View page = (View) iconContainer.getParent();
        page.post(new Runnable() {
            @Override
            public void run() {
                int rowHeight = page.getHeight() / rows;
                for (LinearLayout r : rowLayouts) {
                    r.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
                }
            }
        });
    }
}
