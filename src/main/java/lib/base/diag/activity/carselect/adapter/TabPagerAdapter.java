/*
 * Serves a fixed set of prebuilt views to a ViewPager. The pages are the SparseArray values in
 * ascending key order, each page's object is its own view, and titles are matched to pages by
 * position.
 */
package lib.base.diag.activity.carselect.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of ready views (in key order) with their tab titles, for the car selection tabs.
 */
public class TabPagerAdapter extends PagerAdapter {
    private final SparseArray<View> views;
    private final Context context;
    private final List<String> titles;

    public TabPagerAdapter(SparseArray<View> views, Context context, List<String> titles) {
        this.views = views;
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.valueAt(position);
        // A view that already has a parent is not added again, because adding a view that has a
        // parent throws.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view from the container but keeps it in the array, so instantiateItem can
        // add it back later.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages with no matching title get an empty string instead of an index error.
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }
}
