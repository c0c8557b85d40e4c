/*
 * Feeds a pager from a caller-owned list of platform fragments. instantiateItem and destroyItem
 * only queue attach, add or detach steps on one shared transaction, which finishUpdate commits and
 * runs at once. setPrimaryItem tracks the page on screen and moves menu visibility and the
 * user-visible hint to it. Pages are detached rather than removed, so each fragment keeps its
 * state between showings.
 */
package lib.common.pro.widget;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a pager that are a fixed list of (platform) fragments. A page left behind is detached,
 * not destroyed, so it keeps its state and comes back as it was.
 */
public class FragmentListPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;
    /**
     * Opened lazily by the first instantiate or destroy call of an update pass and cleared by
     * finishUpdate, so every page change of one pass goes into a single commit.
     */
    private FragmentTransaction transaction;
    private Fragment primaryItem;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        // A fragment detached earlier is still in the manager, so it is only re-attached; the
        // first showing adds it under a tag built from container id and position, e.g. "page:42:3"
        // for container 42, position 3.
        if (fragment.isAdded()) {
            transaction.attach(fragment);
        } else {
            transaction.add(container.getId(), fragment, "page:" + container.getId() + ":" + position);
        }
        // Any page other than the current one starts with its menu and visible hint off, so a page
        // built off screen does not act as if it were seen.
        if (fragment != primaryItem) {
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
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Allowing state loss lets the commit go through even after the activity saved its
            // state; executePendingTransactions then creates the views at once.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches a page to its view through the fragment; the view is null until the transaction
        // in finishUpdate has run.
        return ((Fragment) object).getView() == view;
    }
}
