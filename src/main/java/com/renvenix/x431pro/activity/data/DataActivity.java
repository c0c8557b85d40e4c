/*
 * Presents six data pages (local report, feedback, playback, remote report, software clear, backup
 * and restore) in a pager driven by six tab labels placed in the title bar. onCreate wires the tab
 * views, builds the fragment list, then the adapter, then binds the pager, and highlights tab 0.
 * Tab clicks move the pager and repaint the tabs through selectTab; the pager's page-selected
 * callback repaints them too, so tab order and fragment order must match index for index. Activity
 * results from the feedback file picker are turned into a bus message, and all others go to the
 * registered result listener or to the base class.
 */
package com.renvenix.x431pro.activity.data;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.data.fragment.BackupRestoreFragment;
import com.renvenix.x431pro.activity.data.fragment.FeedBackFragmentManage;
import com.renvenix.x431pro.activity.data.fragment.HealthReportFragment;
import com.renvenix.x431pro.activity.data.fragment.PlayBackFragment;
import com.renvenix.x431pro.activity.data.fragment.RemoteReportFragment;
import com.renvenix.x431pro.activity.diagnose.DiagnosticSoftwareClearFragment;
import com.renvenix.x431pro.widget.MyViewPager;

import lib.common.bus.dispatch.MessageBus;
import lib.common.bus.event.FeedbackEvent;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import lib.common.pro.util.ThemeUtils;
import lib.common.pro.widget.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DataActivity extends BaseActivity implements View.OnClickListener, ActivityResultHost, ViewPager.OnPageChangeListener {

    public MyViewPager viewPager;
    /**
     * In declaration order these map to pages 0 to 5; onClick and selectTab rely on that mapping.
     */
    public TextView localReportTab, feedbackTab, playbackTab, remoteReportTab, softwareClearTab, backupRestoreTab;

    /**
     * Built once from the fragments list after createFragments has filled it.
     */
    public FragmentListPagerAdapter pagerAdapter;

    /**
     * Holds one listener; setResultListener replaces any earlier one.
     */
    public ActivityResultListener resultListener = null;

    /**
     * Filled only by createFragments; its order is the page order of the pager.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.renvenix.x431.diag.R.layout.activity_data);
        // When saved state exists the method returns here, so the pager, tabs, fragment list and
        // adapter below are not set up in that case.
        if (null != savedInstanceState) {
            return;
        }
        viewPager = (MyViewPager) findViewById(com.renvenix.x431.diag.R.id.pager);
        // Scrolling is switched off on the custom pager, so page changes are expected to come from
        // the tab clicks.
        viewPager.setScrollable(false);
        initTitleView();
        // The fragments must exist before the adapter, which receives the list in its constructor.
        createFragments();
        pagerAdapter = new FragmentListPagerAdapter(getFragmentManager(), fragments);
        bindViewPager();
        // Only the highlight is set; the pager already starts on page 0, which shows
        // HealthReportFragment.
        selectTab(0);
    }

    private void initTitleView() {
        // The tab strip is inflated with no parent and placed in the title bar by
        // resetTitleMiddleMenu, so all six tabs are looked up in this view, not in the activity
        // layout.
        View menuView = inflater.inflate(com.renvenix.x431.diag.R.layout.layout_data_title, null);
        resetTitleMiddleMenu(menuView);
        // The right side of the title bar is hidden, leaving the middle tab strip.
        setTitleRightVisible(false);
        localReportTab = (TextView) menuView.findViewById(com.renvenix.x431.diag.R.id.tv_local_report);
        localReportTab.setOnClickListener(this);
        feedbackTab = (TextView) menuView.findViewById(com.renvenix.x431.diag.R.id.tv_feedback);
        feedbackTab.setOnClickListener(this);
        playbackTab = (TextView) menuView.findViewById(com.renvenix.x431.diag.R.id.tv_playback);
        playbackTab.setOnClickListener(this);
        remoteReportTab = (TextView) menuView.findViewById(com.renvenix.x431.diag.R.id.tv_remote_report);
        remoteReportTab.setOnClickListener(this);
        softwareClearTab = (TextView) menuView.findViewById(com.renvenix.x431.diag.R.id.tv_software_clear);
        softwareClearTab.setOnClickListener(this);
        backupRestoreTab = (TextView) menuView.findViewById(com.renvenix.x431.diag.R.id.tv_backup_restore);
        backupRestoreTab.setOnClickListener(this);
    }

    private void bindViewPager() {
        viewPager.setAdapter(pagerAdapter);
        // Registering the activity as page listener routes page changes to onPageSelected, which
        // keeps the tab highlight in step with the shown page.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The feedback file pick is handled only here. A non-null data Uri is posted on the
        // FeedbackEvent bus. resultCode is not checked, and neither the listener nor super is
        // called.
        if(requestCode == FeedBackFragmentManage.REQUEST_PICK_FILE) {
            if(intent != null && intent.getData() != null) {
                MessageBus.of(FeedbackEvent.class).send(FeedBackFragmentManage.CODE_FILE_PICKED, intent.getData());
            }
        } else {
            // For results other than the file pick, a registered listener replaces the base
            // handling; super sees them only when no listener is set.
            if (resultListener != null) {
                resultListener.onResult(requestCode, resultCode, intent);
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public void onTimeUpdate(long time) {

    }

    @Override
    public void setResultListener(ActivityResultListener listener) {
        resultListener = listener;
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for the base class's own views; the switch below acts only on
        // the six tab ids and ignores everything else.
        super.onClick(v);
        switch (v.getId()) {
            case com.renvenix.x431.diag.R.id.tv_local_report:
                // selectTab runs here and again through onPageSelected when the page actually
                // changes; both calls paint the same state.
                selectTab(0);
                viewPager.setCurrentItem(0);
                break;
            case com.renvenix.x431.diag.R.id.tv_feedback:
                selectTab(1);
                viewPager.setCurrentItem(1);
                break;
            case com.renvenix.x431.diag.R.id.tv_playback:
                selectTab(2);
                viewPager.setCurrentItem(2);
                break;
            case com.renvenix.x431.diag.R.id.tv_remote_report:
                selectTab(3);
                viewPager.setCurrentItem(3);
                break;
            case com.renvenix.x431.diag.R.id.tv_software_clear:
                selectTab(4);
                viewPager.setCurrentItem(4);
                break;
            case com.renvenix.x431.diag.R.id.tv_backup_restore:
                selectTab(5);
                viewPager.setCurrentItem(5);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        // The index matches the tab order, so the highlight follows the page.
        selectTab(index);
    }

    /**
     * Resets all six tabs to the normal look (black text, not activated), then gives the chosen
     * tab its pressed background and white text. For example position 5 gives backupRestoreTab the
     * right-pressed background, and any position outside 0 to 5 leaves all six unselected.
     */
    private void selectTab(int position) {
        // Backgrounds are theme attributes resolved on each call; the first tab uses the left
        // shape, the last the right shape, and the four between the middle shape.
        localReportTab.setBackgroundResource(ThemeUtils.resolveAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_left));
        localReportTab.setTextColor(this.getResources().getColor(com.iwall.cybersdk.R.color.black));
        localReportTab.setActivated(false);

        feedbackTab.setBackgroundResource(ThemeUtils.resolveAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_mid));
        feedbackTab.setTextColor(this.getResources().getColor(com.iwall.cybersdk.R.color.black));
        feedbackTab.setActivated(false);

        playbackTab.setBackgroundResource(ThemeUtils.resolveAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_mid));
        playbackTab.setTextColor(this.getResources().getColor(com.iwall.cybersdk.R.color.black));
        playbackTab.setActivated(false);

        remoteReportTab.setBackgroundResource(ThemeUtils.resolveAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_mid));
        remoteReportTab.setTextColor(this.getResources().getColor(com.iwall.cybersdk.R.color.black));
        remoteReportTab.setActivated(false);

        softwareClearTab.setBackgroundResource(ThemeUtils.resolveAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_mid));
        softwareClearTab.setTextColor(this.getResources().getColor(com.iwall.cybersdk.R.color.black));
        softwareClearTab.setActivated(false);

        backupRestoreTab.setBackgroundResource(ThemeUtils.resolveAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_right));
        backupRestoreTab.setTextColor(this.getResources().getColor(com.iwall.cybersdk.R.color.black));
        backupRestoreTab.setActivated(false);

        switch (position) {
            case 0:
                // Each case must use the pressed variant of the same shape as the reset above, or
                // the tab outline would change when selected.
                localReportTab.setBackgroundResource(ThemeUtils.resolveAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_left_pressed));
                localReportTab.setTextColor(this.getResources().getColor(com.iwall.cybersdk.R.color.white));
                localReportTab.setActivated(true);
                break;
            case 1:
                feedbackTab.setBackgroundResource(ThemeUtils.resolveAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_mid_pressed));
                feedbackTab.setTextColor(this.getResources().getColor(com.iwall.cybersdk.R.color.white));
                feedbackTab.setActivated(true);
                break;
            case 2:
                playbackTab.setBackgroundResource(ThemeUtils.resolveAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_mid_pressed));
                playbackTab.setTextColor(this.getResources().getColor(com.iwall.cybersdk.R.color.white));
                playbackTab.setActivated(true);
                break;
            case 3:
                remoteReportTab.setBackgroundResource(ThemeUtils.resolveAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_mid_pressed));
                remoteReportTab.setTextColor(this.getResources().getColor(com.iwall.cybersdk.R.color.white));
                remoteReportTab.setActivated(true);
                break;
            case 4:
                softwareClearTab.setBackgroundResource(ThemeUtils.resolveAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_mid_pressed));
                softwareClearTab.setTextColor(this.getResources().getColor(com.iwall.cybersdk.R.color.white));
                softwareClearTab.setActivated(true);
                break;
            case 5:
                backupRestoreTab.setBackgroundResource(ThemeUtils.resolveAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_right_pressed));
                backupRestoreTab.setTextColor(this.getResources().getColor(com.iwall.cybersdk.R.color.white));
                backupRestoreTab.setActivated(true);
                break;
        }
    }

    /**
     * The order here fixes the page indices: 0 HealthReportFragment behind the local report tab, 1
     * feedback, 2 playback, 3 remote report, 4 software clear, 5 backup and restore; adding or
     * moving a page needs matching changes in onClick and selectTab.
     */
    private void createFragments() {
        Fragment healthReportFragment = Fragment.instantiate(context, HealthReportFragment.class.getName());
        fragments.add(healthReportFragment);
        // This page's request code and message code are the ones onActivityResult checks and
        // sends.
        Fragment feedbackFragment = Fragment.instantiate(context, FeedBackFragmentManage.class.getName());
        fragments.add(feedbackFragment);
        Fragment playbackFragment = Fragment.instantiate(context, PlayBackFragment.class.getName());
        fragments.add(playbackFragment);
        Fragment remoteReportFragment = Fragment.instantiate(context, RemoteReportFragment.class.getName());
        fragments.add(remoteReportFragment);
        Fragment clearFragment = Fragment.instantiate(context, DiagnosticSoftwareClearFragment.class.getName());
        fragments.add(clearFragment);
        Fragment backupRestoreFragment = Fragment.instantiate(context, BackupRestoreFragment.class.getName());
        fragments.add(backupRestoreFragment);
    }

}
