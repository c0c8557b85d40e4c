/*
 * Supplies a ViewPager with a fixed list of ready-made page views and their tab titles. It adds
 * and removes the same view objects instead of building new ones, so a page keeps its contents
 * when scrolled away and back.
 */
package app.lib.pro.ui.ecology.workorder.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the check screen, each with its tab title.
 */
public class CheckPagerAdapter extends PagerAdapter {
    private final List<View> pages;
    private final List<String> titles;

    public CheckPagerAdapter(List<View> pages, List<String> titles, Context context) {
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
        // A page can still be attached to an earlier container, and addView throws for a child
        // that already has a parent, so the page is detached first.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There may be fewer titles than pages; for example, 3 pages with 2 titles give an empty
        // label at position 2.
        return position < titles.size() ? titles.get(position) : "";
    }
}
