/*
 * Each page is a ready-made view from a fixed list; instantiateItem puts it into the pager and
 * destroyItem takes it out, so the same view object comes back each time with its state.
 */
package lib.core.app.ui.diag.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the ADAS system screen (topology, fault codes, system list, calibration, scan
 * list), one view each.
 */
public class SystemPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<View> pages;

    public SystemPagerAdapter(Context context, List<View> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object handed to the pager is the view itself, so identity decides the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A page may still hang in an old parent, e.g. after the pager was rebuilt; addView throws
        // for a view that has a parent, so it is detached first.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only removes the view from the pager; the list keeps it for the next instantiateItem.
        container.removeView((View) object);
    }
}
