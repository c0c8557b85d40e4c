/*
 * Lists product news items in a grid, and tapping an item opens its URL with its name as the title
 * through ConsultationNavigator. onActivityCreated loads the list before it builds the grid,
 * because both the adapter and the click handler read newsList. A configuration change only resets
 * the column count and reuses the existing adapter.
 */
package com.renvenix.x431pro.activity.other.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util2.StringUtils;
import app.core.pro.home.other.adapter.ProductNewsAdapter;
import app.tools.menu.consult.ConsultationNavigator;
import app.core.pro.home.other.model.ProductNewsItem;

import java.util.List;

public class ProductNewsFragment extends BaseFragment {
    public GridView newsGrid;
    public ProductNewsAdapter newsAdapter;
    public List<ProductNewsItem> newsList;

    public final void loadNewsList() {
        this.newsList = ConsultationNavigator.getNewsList(this.mContext);
    }

    public final void setupNewsGrid() {
        this.newsGrid = (GridView) this.mContentView.findViewById(R.id.gridview_product_news);
        ProductNewsAdapter productNewsAdapter = new ProductNewsAdapter(this.mContext, this.newsList);
        this.newsAdapter = productNewsAdapter;
        this.newsGrid.setAdapter(productNewsAdapter);
        // The grid has two columns in landscape and one otherwise. Setting this here makes the
        // first display match the current orientation, before any configuration change arrives.
        if (StringUtils.isLandscape(this.mContext)) {
            this.newsGrid.setNumColumns(2);
        } else {
            this.newsGrid.setNumColumns(1);
        }
        this.newsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Position i indexes newsList directly. This matches the adapter because the
                // adapter was built over the same list.
                ProductNewsItem productNewsItem = (ProductNewsItem) ProductNewsFragment.this.newsList.get(i);
                ConsultationNavigator.openNews(ProductNewsFragment.this.getActivity(), productNewsItem.getUrl(), productNewsItem.getName());
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setTitle(R.string.product_consultation);
        loadNewsList();
        setupNewsGrid();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // This reads newsGrid, which setupNewsGrid assigns in onActivityCreated, so it relies on
        // configuration changes arriving after that.
        if (StringUtils.isLandscape(this.mContext)) {
            this.newsGrid.setNumColumns(2);
        } else {
            this.newsGrid.setNumColumns(1);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.layout_fragment_product_news, viewGroup, false);
    }

    @Override
    public void onResume() {
        // Only the base class work runs here. Column count changes come from
        // onConfigurationChanged alone.
        super.onResume();
    }
}
