/*
 * Pager adapter over a list of Fragments with optional page titles, which also records the tag of
 * each fragment it instantiates so removeTaggedFragments can remove them from the FragmentManager
 * in one transaction. getItemPosition always returns POSITION_NONE, so every notifyDataSetChanged
 * makes the pager drop its pages and instantiate them again. instantiateItem shows each fragment
 * it returns.
 */
package app.order.tab;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.ViewGroup;

import app.home.item.DataPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends DataPagerAdapter {
    public List<Fragment> fragments;
    public FragmentManager fragmentManager;

    // 存放已加载的Fragment标签
    public List<String> fragmentTags = new ArrayList<>();

    public List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    /**
     * The tag joins the container id and the item id, so container id 5 with item id 2 gives
     * "android:switcher:5:2".
     */
    private String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    public void clearFragments() {
        // Clears the list passed to the constructor in place, so the caller's list empties too.
        fragments.clear();
        notifyDataSetChanged();
    }

    public void removeTaggedFragments() {
        if (null != fragmentTags) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (int i = 0; i < fragmentTags.size(); i++) {
                Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags.get(i));
                ft.remove(fragment);
            }
            // The removal commit allows state loss, and executePendingTransactions applies it at
            // once, so the fragments are gone before the tags are cleared and the pager is told to
            // rebuild.
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            fragmentTags.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public void setTitles(List<String> list) {
        this.titles = list;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager re-create all pages after each data change.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With null or empty titles each page gets ""; otherwise titles needs an entry at every
        // position the pager asks for.
        return titles == null || titles.isEmpty() ? "" : titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final String tag = makeFragmentName(container.getId(), this.getItemId(position));
        // Recording the tag lets removeTaggedFragments look this fragment up by tag later.
        fragmentTags.add(tag);
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // show() makes a hidden fragment visible again; allowing state loss lets the commit run
        // after the activity has saved its state.
        this.fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }
}
