/*
 * Shows two web storefront pages in a swipeable pager and switches between them with two tabs in a
 * custom title bar. onCreate reads the "sn" extra, builds one web page per store with a URL
 * derived from that serial number, wraps both in a DataPagerAdapter and highlights the first tab.
 * Tab clicks and page swipes both go through selectTab, so the tab highlight follows the visible
 * page. Key presses are offered first to whichever page is current. initTitleView, initFragments
 * and the adapter creation must run before initViewPager and selectTab, because those read the
 * fields they fill.
 */
package com.renvenix.x431pro.activity.shopping;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.NormalWebFragment;
import com.renvenix.x431pro.widget.MyViewPager;

import app.util2.AppUtils;
import app.home.item.DataPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShoppingActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public MyViewPager viewPager;

    public TextView cicpTab;
    public TextView launchTab;

    public DataPagerAdapter pagerAdapter;
    /**
     * The order of this list is the page index: entry 0 is the CICP store page and entry 1 is the
     * Launch store page, and selectTab and onClick rely on that order.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Taken from the "sn" intent extra and passed to both store URL builders. It is null when the
     * extra is absent.
     */
    public String serialNumber;

    public final void initTitleView() {
        // The title layout is inflated with no parent, and handed to resetTitleLeftMenu before its
        // tab views are looked up.
        View titleView = inflater.inflate(R.layout.layout_shopping_title, null);
        resetTitleLeftMenu(titleView);
        setTitleRightVisible(false);
        cicpTab = (TextView) titleView.findViewById(R.id.tv_cicp_shop);
        cicpTab.setOnClickListener(this);
        launchTab = (TextView) titleView.findViewById(R.id.tv_launch_shop);
        launchTab.setOnClickListener(this);
    }

    public final void initViewPager() {
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Resets both tabs to grey and inactive first, then highlights only the one matching position.
     * For example, position 1 leaves the CICP tab grey and makes the Launch tab white and
     * activated, while any position other than 0 or 1 leaves both grey.
     */
    public final void selectTab(int position) {
        cicpTab.setTextColor(getResources().getColor(R.color.grey_400));
        cicpTab.setActivated(false);
        launchTab.setTextColor(getResources().getColor(R.color.grey_400));
        launchTab.setActivated(false);
        switch (position) {
            case 0:
                cicpTab.setTextColor(getResources().getColor(R.color.white));
                cicpTab.setActivated(true);
                break;
            case 1:
                launchTab.setTextColor(getResources().getColor(R.color.white));
                launchTab.setActivated(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base activity still receives every click before the tab ids are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cicp_shop:
                setViewPager(0);
                break;
            case R.id.tv_launch_shop:
                setViewPager(1);
                break;
        }
    }

    private void setViewPager(int index) {
        selectTab(index);
        // When the index differs from the current page, the pager also reports onPageSelected,
        // which calls selectTab again with the same index and so repeats the same highlight.
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);
        // All view, page and adapter setup runs only on a fresh start, when there is no saved
        // state.
        if (savedInstanceState == null) {
            serialNumber = getIntent().getStringExtra("sn");
            viewPager = (MyViewPager) findViewById(R.id.pager);
            viewPager.setScrollable(true);
            initTitleView();
            initFragments();
            pagerAdapter = new DataPagerAdapter(getFragmentManager(), fragments);
            initViewPager();
            selectTab(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key goes first to the current page, cast to BaseFragment. If that page consumes it,
        // the activity stops there; otherwise the default handling runs.
        if (fragments != null && ((BaseFragment) fragments.get(viewPager.getCurrentItem())).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each store page is a NormalWebFragment that receives its URL under "bundle_key_url" through
     * setBundle. This must run after serialNumber has been read, because both URLs are built from
     * it.
     */
    public final void initFragments() {
        NormalWebFragment cicpFragment = new NormalWebFragment();
        String cicpUrl = AppUtils.getCicpShopUrl(context, serialNumber);
        Bundle cicpBundle = new Bundle();
        cicpBundle.putString("bundle_key_url", cicpUrl);
        cicpFragment.setBundle(cicpBundle);
        fragments.add(cicpFragment);
        NormalWebFragment launchFragment = new NormalWebFragment();
        String launchUrl = AppUtils.getLaunchShopUrl(context, serialNumber);
        Bundle launchBundle = new Bundle();
        launchBundle.putString("bundle_key_url", launchUrl);
        launchFragment.setBundle(launchBundle);
        fragments.add(launchFragment);
    }

}
