/*
 * Serves a fixed list of prebuilt views as pager pages, attaching each one on demand and detaching
 * it when the pager drops it.
 */
package app.history.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over ready-made page views, each with its tab title (e.g. "by date" and "by make").
 */
public class HistoryPagerAdapter extends PagerAdapter {
    public final List<View> pages;
    public final String[] titles;

    public HistoryPagerAdapter(List<View> pages, String... titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A page still attached from an earlier call is not added again, since adding a view that
        // already has a parent throws.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages beyond the given titles get an empty title.
        return position < titles.length ? titles[position] : "";
    }
}
