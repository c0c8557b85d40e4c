/*
 * Adapts a list of platform fragments to a ViewPager. Between startUpdate and finishUpdate, the
 * pager's instantiateItem and destroyItem calls add, attach or detach fragments in one shared
 * transaction. finishUpdate commits that transaction and runs it at once. setPrimaryItem moves
 * menu visibility and the user-visible hint to the current page, and instantiateItem switches them
 * off on every other page.
 */
package app.home.item;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages made of fragments (android.app). A page's fragment is added to the pager under the tag
 * "android:switcher:<pager id>:<item id>" the first time it is shown and only detached when it
 * leaves, so it keeps its state; the page on screen is the one whose menu is visible.
 */
public class DataPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * The list is held as given; getCount treats null as no pages.
     */
    private List<Fragment> fragments;
    private List<String> titles = new ArrayList<>();
    private FragmentTransaction transaction;
    /**
     * The fragment now on screen, or null before the first setPrimaryItem.
     */
    private Fragment primary;

    public DataPagerAdapter(FragmentManager fm) {
        this(fm, new ArrayList<Fragment>());
    }

    public DataPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    /** The fragment of the page at position. */
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Item ids are positions, so a page's tag depends on its position. If the fragments were
     * reordered, a tag would find the fragment of another page.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles read as empty; for example, three pages with two titles give "" for
        // position 2.
        return titles == null || position >= titles.size() ? "" : titles.get(position);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            // The container id is part of every tag and is the target of add, so a pager without
            // an id is refused before any transaction starts.
            throw new IllegalStateException("A ViewPager with fragment pages needs an id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Opened lazily and shared by all add, attach and detach calls of one update pass.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        String tag = "android:switcher:" + container.getId() + ":" + getItemId(position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // A fragment already added under this tag, for example after a detach, is reattached with
        // its state, instead of the list entry being added again.
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        // Pages created off screen start with menu and hint off; setPrimaryItem turns them on for
        // the current page.
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detach, not remove: the fragment stays in the manager, so the tag lookup in
        // instantiateItem finds it again.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // commitAllowingStateLoss lets an update after the state is saved go through.
            // executePendingTransactions then runs it at once, so the fragments' views exist
            // before the pager checks isViewFromObject.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, so nothing is restored.
        return null;
    }
}
