/*
 * Hosts the report screen, where a row of title tabs and a swipeable pager show one report
 * fragment at a time. onCreate reads the feature flags, builds the title tabs, fills the fragment
 * list, attaches the pager adapter, resolves the theme colors and then highlights the first tab.
 * Each tab's tag holds the class name of its fragment. Tab clicks go through selectTab and
 * selectFragment, and page swipes go through onPageSelected, so the highlighted tab and the
 * visible page stay matched by that name. Key presses and activity results go first to a listener
 * or delegate if one has been registered.
 */
package com.renvenix.x431pro.activity.data;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.data.fragment.AdasReportFragment;
import com.renvenix.x431pro.activity.data.fragment.HealthReportFragment;
import com.renvenix.x431pro.activity.data.fragment.PlayBackFragment;
import com.renvenix.x431pro.activity.data.fragment.RemoteReportFragment;
import com.renvenix.x431pro.activity.data.fragment.RoxieReportFragment;
import com.renvenix.x431pro.activity.diagnose.ReportMergeToolFragment;
import com.renvenix.x431pro.activity.mine.ShareSampleDSFragment;
import com.renvenix.x431pro.activity.mine.ShowSampleDSFragment;
import com.renvenix.x431pro.widget.MyViewPager;

import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import shared.modules.messaging.keys.ActionKey;
import app.core.event.bus.EventBus;
import e.h.x.a.w.b.ActivityResultListener;
import e.h.x.a.w.b.ActivityResultHost;
import app.config.FragmentKeyHost;
import app.config.LoginTools;
import app.report2.ActionTracker;
import app.util2.FeatureUtils;
import app.util2.NetworkUtils;
import app.util2.AppUtils;
import core.kit.pro.utils.stats.PageStatistics;
import app.home.item.DataPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Report screen that registers itself as the host of the activity-result delegate and the key
 * listener, and listens to its own pager's page changes.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener, ActivityResultHost, FragmentKeyHost, ViewPager.OnPageChangeListener {
    /**
     * Tab views found in setupTitleView, each tagged with the class name of the fragment it opens;
     * the Roxie, aggregated and sample-data tabs stay null unless their feature is on.
     */
    public TextView localReportButton, simpleDataButton, shareSimpleDataButton, remoteReportButton, adasReportButton,
            playbackButton, roxieReportButton, aggregatedReportButton;

    /**
     * Receives every activity result other than request code 10001; null means the results go to
     * the default handling.
     */
    public ActivityResultListener activityResultDelegate = null;

    /**
     * Drawable resource ids resolved in onCreate from the theme; selectTab picks one by the tab's
     * position (first, last or middle) and by whether the tab is selected.
     */
    public int leftTabBackground, middleTabBackground, rightTabBackground;
    public int leftTabSelectedBackground, middleTabSelectedBackground, rightTabSelectedBackground;
    /**
     * Text colors for the selected and unselected tab, also resolved in onCreate before the first
     * selectTab call.
     */
    public int selectedTextColor, unselectedTextColor;

    public MyViewPager pager;
    public DataPagerAdapter pagerAdapter;
    /**
     * Pages in pager order, filled by initFragments under the same conditions and in the same
     * order as tabViews, so tab i and page i show the same report.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Tabs in display order; their positions decide which of the left, middle or right backgrounds
     * selectTab applies.
     */
    public List<TextView> tabViews = new ArrayList<TextView>();

    /**
     * Gets first refusal on every key press in onKeyDown.
     */
    public KeyDownListener keyListener;

    /**
     * Set in onCreate before setupTitleView and initFragments run, because both decide from these
     * flags whether to build the extra tab and page.
     */
    public boolean roxieEnabled = false;
    public boolean aggregatedReportEnabled = false;

    @Override
    public boolean usesCustomTitle() {
        return true;
    }

    @Override
    public void setResultListener(ActivityResultListener activityResultDelegate) {
        this.activityResultDelegate = activityResultDelegate;
    }

    @Override
    public void onTimeUpdate(long type) {
    }

    @Override
    public void setKeyDownListener(KeyDownListener downListener) {
        this.keyListener = downListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent arg2) {
        // Request 10001 is not passed to the delegate. Its result URI, if there is one, is posted
        // on the event bus under code 2452, and a result with no data is dropped.
        if (requestCode == 10001) {
            if (arg2 != null && arg2.getData() != null) {
                EventBus.get(ActionKey.class).post(2452, arg2.getData());
            }
        } else {
            if (activityResultDelegate != null) {
                activityResultDelegate.onActivityResult(requestCode, resultcode, arg2);
            } else {
                super.onActivityResult(requestCode, resultcode, arg2);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A registered listener that returns true consumes the key; otherwise the default handling
        // runs.
        if (keyListener != null && keyListener.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the custom title bar and fills tabViews, so it must run once, after the feature flags
     * are read and before selectTab is first called.
     */
    public final void setupTitleView() {
        View view = null;
        // One of three title layouts is inflated, with the MaxLite check winning over the MM3
        // check; all of them must hold the tab view ids looked up below.
        if (GDApplication.isMaxLite()) {
            view = inflater.inflate(R.layout.layout_report_title_maxlite, null);
        } else if (AppUtils.isMm3(context)) {
            view = inflater.inflate(R.layout.layout_report_title_for_mm3, null);
        } else {
            view = inflater.inflate(R.layout.layout_report_title, null);
        }
        resetTitleMiddleMenu(view);
        setRightButtons(0);

        localReportButton = (TextView) view.findViewById(R.id.tv_local_report);
        localReportButton.setOnClickListener(this);
        // The tag is the link between a tab and its page: onClick passes it to selectFragment, and
        // selectTab compares it with fragment class names.
        localReportButton.setTag(HealthReportFragment.class.getName());

        adasReportButton = (TextView) view.findViewById(R.id.tv_adas_report);
        adasReportButton.setOnClickListener(this);
        adasReportButton.setTag(AdasReportFragment.class.getName());
        // The ADAS tab is hidden when unsupported but still looked up and tagged, so its field is
        // never null.
        if (FeatureUtils.isAdasSupported()) {
            adasReportButton.setVisibility(View.VISIBLE);
        } else {
            adasReportButton.setVisibility(View.GONE);
        }
        remoteReportButton = (TextView) view.findViewById(R.id.tv_remote_report);
        remoteReportButton.setOnClickListener(this);
        remoteReportButton.setTag(RemoteReportFragment.class.getName());
        if (!AppUtils.isRemoteReportSupported(context)) {
            remoteReportButton.setVisibility(View.GONE);
        }

        playbackButton = (TextView) view.findViewById(R.id.tv_playback);
        playbackButton.setOnClickListener(this);
        playbackButton.setTag(PlayBackFragment.class.getName());

        // Only looked up when the flag is on, so roxieReportButton stays null otherwise and any
        // later use must check the flag or null.
        if (roxieEnabled) {
            roxieReportButton = (TextView) view.findViewById(R.id.tvRoxieReport);
            roxieReportButton.setOnClickListener(this);
            roxieReportButton.setVisibility(View.VISIBLE);
            roxieReportButton.setTag(RoxieReportFragment.class.getName());
        }
        if (aggregatedReportEnabled) {
            aggregatedReportButton = (TextView) view.findViewById(R.id.tvAggregatedReport);
            aggregatedReportButton.setOnClickListener(this);
            aggregatedReportButton.setVisibility(View.VISIBLE);
            aggregatedReportButton.setTag(ReportMergeToolFragment.class.getName());
            // The tracking call only runs when the aggregated tab is shown and the login check
            // with argument 1 passes.
            if (LoginTools.isEnabled(context, 1)) {
                // 统计合并报告入口
                ActionTracker.getInstance().track(AppUtils.getSerialNo(context), "\u5408\u5e76\u62a5\u544a");
            }
        }

        if (AppUtils.isAudatexEnabled(context)) {
            // Casts the title view's layout params to RelativeLayout.LayoutParams, so this relies
            // on the view already having such params at this point. It then keeps the title to the
            // left of the audatexnew_img view and removes its top, right and bottom padding.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF, R.id.audatexnew_img);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            view.setPadding(view.getPaddingLeft(), 0, 0, 0);
            view.setLayoutParams(params);
        }

        if (AppUtils.isMm3(context)) {
            simpleDataButton = (TextView) view.findViewById(R.id.tv_simple_date);
            simpleDataButton.setOnClickListener(this);
            simpleDataButton.setVisibility(View.VISIBLE);
            simpleDataButton.setTag(ShowSampleDSFragment.class.getName());

            shareSimpleDataButton = (TextView) view.findViewById(R.id.tv_share_simple_data);
            shareSimpleDataButton.setOnClickListener(this);
            shareSimpleDataButton.setVisibility(View.VISIBLE);
            shareSimpleDataButton.setTag(ShareSampleDSFragment.class.getName());
        }
            // The tab order here must match the page order in initFragments. On MM3 the two
            // sample-data tabs follow playback, with Roxie and aggregated at the end; otherwise
            // Roxie comes before playback.
            if (AppUtils.isMm3(context))
            {
                tabViews.add(localReportButton);
                if (FeatureUtils.isAdasSupported()) {
                    tabViews.add(adasReportButton);
                }

                if (AppUtils.isRemoteReportSupported(context)) {
                    tabViews.add(remoteReportButton);
                }
                tabViews.add(playbackButton);
                tabViews.add(simpleDataButton);
                tabViews.add(shareSimpleDataButton);

                if (roxieEnabled) {
                    tabViews.add(roxieReportButton);
                }
                if (aggregatedReportEnabled) {
                    tabViews.add(aggregatedReportButton);
                }
            }
        else {
            tabViews.add(localReportButton);
            if (FeatureUtils.isAdasSupported()) {
                tabViews.add(adasReportButton);
            }
            if (AppUtils.isRemoteReportSupported(context)) {
                tabViews.add(remoteReportButton);
            }
            if (roxieEnabled) {
                tabViews.add(roxieReportButton);
            }
            tabViews.add(playbackButton);
            if (aggregatedReportEnabled) {
                tabViews.add(aggregatedReportButton);
            }
        }

        // In key navigation mode the tabs are marked selected, and the left title button hands
        // focus to the local report tab when moving right.
        if (GDApplication.isKeyNavigationMode()) {
            localReportButton.setSelected(true);
            adasReportButton.setSelected(true);
            playbackButton.setSelected(true);
            remoteReportButton.setSelected(true);
            if (roxieReportButton != null)
                roxieReportButton.setSelected(true);

            if (leftButtonView != null) {
                leftButtonView.setNextFocusRightId(R.id.tv_local_report);
            }
        }
    }

    public final void setupPager() {
        // The adapter must already be built; the activity registers itself so that swipes call
        // onPageSelected and the tab highlight follows.
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
    }

    /**
     * Restyles every tab: the one whose tag equals clazzName gets the selected background and
     * color and is activated, and all others are reset. For example, with three tabs and the ADAS
     * class name, index 0 gets leftTabBackground, index 1 gets middleTabSelectedBackground, and
     * index 2 gets rightTabBackground. clazzName must not be null. A name that matches no tag
     * leaves all tabs unselected.
     */
    public final void selectTab(String clazzName) {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tv = tabViews.get(i);
            String tag = (String) tv.getTag();
            // Index 0 is checked first, so a single tab gets the left-hand backgrounds, not the
            // right-hand ones.
            if (i == 0) {
                if (clazzName.equals(tag)) {
                    tv.setBackgroundResource(leftTabSelectedBackground);
                    tv.setTextColor(selectedTextColor);
                    tv.setActivated(true);
                } else {
                    tv.setBackgroundResource(leftTabBackground);
                    tv.setTextColor(unselectedTextColor);
                    tv.setActivated(false);
                }
            } else if (i == tabViews.size() - 1) {
                if (clazzName.equals(tag)) {
                    tv.setBackgroundResource(rightTabSelectedBackground);
                    tv.setTextColor(selectedTextColor);
                    tv.setActivated(true);
                } else {
                    tv.setBackgroundResource(rightTabBackground);
                    tv.setTextColor(unselectedTextColor);
                    tv.setActivated(false);
                }
            } else {
                if (clazzName.equals(tag)) {
                    tv.setBackgroundResource(middleTabSelectedBackground);
                    tv.setTextColor(selectedTextColor);
                    tv.setActivated(true);
                } else {
                    tv.setBackgroundResource(middleTabBackground);
                    tv.setTextColor(unselectedTextColor);
                    tv.setActivated(false);
                }
            }
        }
    }

    /**
     * Moves the pager to the first fragment whose class name equals clazzName; if none matches,
     * the page stays as it is. A page change raises onPageSelected, which runs selectTab again
     * with the same name.
     */
    public final void selectFragment(String clazzName) {
        for (int i = 0; i < fragments.size(); i++) {
            String name = fragments.get(i).getClass().getName();
            if (name.equals(clazzName)) {
                pager.setCurrentItem(i);
                break;
            }
        }
    }

    /** Whether the report screen is in the foreground (between onResume and onPause). */
    public static boolean activityActive;

    public void setActivityActive(boolean active) {
        activityActive = active;
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPause(this,"ReportActivity");
        // Cleared after the page statistics call, so the screen counts as inactive from this point
        // on.
        setActivityActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setActivityActive(true);
    }

    /**
     * Only the tab ids set a tag. Any other view leaves tag null after the base handling, so the
     * page does not change.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        String tag = null;
        switch (v.getId()) {
            case R.id.tv_local_report:
                tag = (String) localReportButton.getTag();
                selectTab(tag);
                break;
            case R.id.tv_simple_date:
                tag = (String) simpleDataButton.getTag();
                selectTab(tag);
                break;
            case R.id.tv_share_simple_data:
                tag = (String) shareSimpleDataButton.getTag();
                selectTab(tag);
                break;
            case R.id.tv_remote_report:
                tag = (String) remoteReportButton.getTag();
                selectTab(tag);
                break;
            case R.id.tv_playback:
                tag = (String) playbackButton.getTag();
                selectTab(tag);
                break;
            case R.id.tvRoxieReport:
                tag = (String) roxieReportButton.getTag();
                selectTab(tag);
                break;
            case R.id.tv_adas_report:
                tag = (String) adasReportButton.getTag();
                selectTab(tag);
                break;
            case R.id.tvAggregatedReport:
                tag = (String) aggregatedReportButton.getTag();
                selectTab(tag);
                break;
            default:
                break;
        }
        if (tag != null) {
            selectFragment(tag);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the pager is looked up before setupPager, the flags before
        // setupTitleView and initFragments, and the fragment list is filled before the adapter is
        // built from it.
        setContentView(R.layout.activity_data);
        roxieEnabled = AppUtils.isRoxieEnabled(context);
        //合并工具是否开启
        aggregatedReportEnabled = PreferenceHelper.getInstance(context).getString("SWITCH_AGGREGATED_REPORT_MODE", "0").equals("1");
        Logger.log("ReportLog", "isSupportAggregatedReport:" + aggregatedReportEnabled);

        pager = (MyViewPager) findViewById(R.id.pager);

        setupTitleView();
        initFragments();
        pagerAdapter = new DataPagerAdapter(getFragmentManager(), fragments);
        setupPager();
        // The inverted tab theme swaps the attributes, so unselected tabs take the pressed
        // drawables and the selected tab takes the plain one. The other themes differ only in
        // their text colors.
        if (GDApplication.isInvertedTabTheme()) {
            leftTabBackground = AppUtils.getAttrResourceId(context,
                    R.attr.diag_module_top_button_left_pressed);
            leftTabSelectedBackground = AppUtils.getAttrResourceId(context,
                    R.attr.diag_module_top_button_left);
            middleTabBackground = AppUtils.getAttrResourceId(context,
                    R.attr.diag_module_top_button_mid_pressed);
            middleTabSelectedBackground = AppUtils.getAttrResourceId(context,
                    R.attr.diag_module_top_button_mid);
            rightTabBackground = AppUtils.getAttrResourceId(context,
                    R.attr.diag_module_top_button_right_pressed);
            rightTabSelectedBackground = AppUtils.getAttrResourceId(context,
                    R.attr.diag_module_top_button_right);
            selectedTextColor = AppUtils.getAttrColor(context, R.attr.setting_normal_text_color);
            unselectedTextColor = getResources().getColor(com.iwall.cybersdk.R.color.white);
        } else {
            if (GDApplication.isTitleColorTheme()) {
                leftTabBackground = AppUtils.getAttrResourceId(context,
                        R.attr.diag_module_top_button_left);
                leftTabSelectedBackground = AppUtils.getAttrResourceId(context,
                        R.attr.diag_module_top_button_left_pressed);
                middleTabBackground = AppUtils.getAttrResourceId(context,
                        R.attr.diag_module_top_button_mid);
                middleTabSelectedBackground = AppUtils.getAttrResourceId(context,
                        R.attr.diag_module_top_button_mid_pressed);
                rightTabBackground = AppUtils.getAttrResourceId(context,
                        R.attr.diag_module_top_button_right);
                rightTabSelectedBackground = AppUtils.getAttrResourceId(context,
                        R.attr.diag_module_top_button_right_pressed);
                selectedTextColor = AppUtils.getAttrColor(context, R.attr.mainTitleBackgroud);
                unselectedTextColor = getResources().getColor(com.iwall.cybersdk.R.color.black);
            } else if (GDApplication.isWhiteTextTheme()) {
                leftTabBackground = AppUtils.getAttrResourceId(context,
                        R.attr.diag_module_top_button_left);
                leftTabSelectedBackground = AppUtils.getAttrResourceId(context,
                        R.attr.diag_module_top_button_left_pressed);
                middleTabBackground = AppUtils.getAttrResourceId(context,
                        R.attr.diag_module_top_button_mid);
                middleTabSelectedBackground = AppUtils.getAttrResourceId(context,
                        R.attr.diag_module_top_button_mid_pressed);
                rightTabBackground = AppUtils.getAttrResourceId(context,
                        R.attr.diag_module_top_button_right);
                rightTabSelectedBackground = AppUtils.getAttrResourceId(context,
                        R.attr.diag_module_top_button_right_pressed);
                selectedTextColor = getResources().getColor(com.iwall.cybersdk.R.color.white);
                unselectedTextColor = getResources().getColor(com.iwall.cybersdk.R.color.black);
            } else {
                leftTabBackground = AppUtils.getAttrResourceId(context,
                        R.attr.diag_module_top_button_left);
                leftTabSelectedBackground = AppUtils.getAttrResourceId(context,
                        R.attr.diag_module_top_button_left_pressed);
                middleTabBackground = AppUtils.getAttrResourceId(context,
                        R.attr.diag_module_top_button_mid);
                middleTabSelectedBackground = AppUtils.getAttrResourceId(context,
                        R.attr.diag_module_top_button_mid_pressed);
                rightTabBackground = AppUtils.getAttrResourceId(context,
                        R.attr.diag_module_top_button_right);
                rightTabSelectedBackground = AppUtils.getAttrResourceId(context,
                        R.attr.diag_module_top_button_right_pressed);
                selectedTextColor = AppUtils.getAttrColor(context, R.attr.matco_theme_shade_font_color);
                // When the alternate theme is active, unselected text uses tabhost_no_check
                // instead of black.
                unselectedTextColor = getResources().getColor(NetworkUtils.isAlternateTheme() ? R.color.tabhost_no_check : com.iwall.cybersdk.R.color.black);
            }
        }

        // Runs after the colors are set, so the first highlight uses real resource ids instead of
        // zeros; the local report tab matches page 0, the health report.
        String tag = (String) localReportButton.getTag();
        selectTab(tag);
    }

    /**
     * Builds the page list in the same order and under the same conditions as tabViews in
     * setupTitleView. The ADAS fragment is always instantiated but only added when ADAS is
     * supported.
     */
    public final void initFragments() {
        Fragment healthFragment = Fragment.instantiate(context, HealthReportFragment.class.getName());
        Fragment adasFragment = Fragment.instantiate(context, AdasReportFragment.class.getName());
        Fragment remoteFragment = null, roxieReportFragment = null;
        if (AppUtils.isRemoteReportSupported(context)) {
            remoteFragment = Fragment.instantiate(context, RemoteReportFragment.class.getName());
        }
        if (roxieEnabled) {
            roxieReportFragment = Fragment.instantiate(context, RoxieReportFragment.class.getName());
        }
        Fragment playFragment = Fragment.instantiate(context, PlayBackFragment.class.getName());
        Fragment simplefragment = null;
        Fragment shareSimpleFragment = null;
        // The sample-data page receives an "activityName" argument naming this screen; the share
        // page is constructed directly, with no arguments.
        if (AppUtils.isMm3(context)) {
            Bundle bundle = new Bundle();
            bundle.putString("activityName", "ReportActivity");
            simplefragment = Fragment.instantiate(context, ShowSampleDSFragment.class.getName(), bundle);
            shareSimpleFragment = new ShareSampleDSFragment();
        }

        if (AppUtils.isMm3(context))
        {
            fragments.add(healthFragment);
            if (FeatureUtils.isAdasSupported()) {
                fragments.add(adasFragment);
            }
            if (remoteFragment != null) {
                fragments.add(remoteFragment);
            }
            fragments.add(playFragment);
            fragments.add(simplefragment);
            fragments.add(shareSimpleFragment);
            if (roxieReportFragment != null) {
                fragments.add(roxieReportFragment);
            }
            // 启用合并工具
            if (aggregatedReportEnabled) {
                Fragment aggregatedFragment = Fragment.instantiate(context, ReportMergeToolFragment.class.getName());
                fragments.add(aggregatedFragment);
            }
        } else {
            fragments.add(healthFragment);
            if (FeatureUtils.isAdasSupported()) {
                fragments.add(adasFragment);
            }
            if (remoteFragment != null) {
                fragments.add(remoteFragment);
            }
            if (roxieReportFragment != null) {
                fragments.add(roxieReportFragment);
            }
            fragments.add(playFragment);
            // 启用合并工具
            if (aggregatedReportEnabled) {
                Fragment aggregatedFragment = Fragment.instantiate(context, ReportMergeToolFragment.class.getName());
                fragments.add(aggregatedFragment);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Turns the new page index into its fragment's class name, so a swipe highlights the matching
     * tab; arg0 must be a valid index into fragments.
     */
    @Override
    public void onPageSelected(int arg0) {
        selectTab(fragments.get(arg0).getClass().getName());
    }
}
