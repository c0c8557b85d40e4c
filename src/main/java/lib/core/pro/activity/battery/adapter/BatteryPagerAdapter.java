package lib.core.pro.activity.battery.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Tabbed pages made of ready views, with one title per page for a tab strip. The titles array
 * is the adapter's own: a caller may change an entry and refresh the strip.
 */
public class BatteryPagerAdapter extends PagerAdapter {
    private final List<View> views;
    private final String[] titles;

    public BatteryPagerAdapter(List<View> views, String... titles) {
        this.views = views;
        this.titles = titles;
    }

    public String[] getTitles() {
        return titles;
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
        View view = views.get(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** A page without a title of its own shows an empty tab. */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.length && titles[position] != null ? titles[position] : "";
    }
}
