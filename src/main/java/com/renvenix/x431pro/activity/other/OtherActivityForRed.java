/*
 * Shows two rows of three tiles and a header whose background depends on orientation. onCreate
 * only sets the layout, reads dimensions and creates the presenter; the tiles are built in
 * onResume, which calls initViews, clears the containers, lays the rows out for the current
 * orientation and syncs the auto-update switch from the stored preference. onConfigurationChanged
 * repeats the rebuild but restores the switch from the cached autoDownloadSelected flag. Tile taps
 * open feedback, possibly after a tip dialog, launch an external hub app, show model coverage,
 * clear the cache, open the personal center or toggle the auto-download preference.
 */
package com.renvenix.x431pro.activity.other;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.info.RepairInfoActivity;
import com.renvenix.x431pro.activity.setting.FeedbackActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;

import app.core.common.prefs.PreferenceHelper;
import core.util.ToastUtils;
import app.config.DeviceUtils2;
import app.config.LoginTools;
import app.home.HomePresenter;
import app.report2.ActionTracker;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.home.item.HomeItemView;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.TipDialog;

public class OtherActivityForRed extends BaseActivity {
    public LinearLayout bottomContainer;
    public LinearLayout subscriptionContainer;
    public LinearLayout remoteDiagContainer;
    public LinearLayout headerLayout;
    /**
     * One params object is shared by both rows: MATCH_PARENT with weight 1, so inside a
     * LinearLayout parent they take equal shares of its space.
     */
    public LinearLayout.LayoutParams itemLayoutParams;
    /**
     * Rows are made in code, not inflated, and replaced by new instances on every initViews call.
     */
    public LinearLayout topRowLayout;
    public LinearLayout bottomRowLayout;
    public HomeItemView feedbackItem;
    public HomeItemView smartHubItem;
    public HomeItemView vehicleCoverageItem;
    public HomeItemView autoUpdateItem;
    public HomeItemView clearCacheItem;
    public HomeItemView userInfoItem;
    public HomeItemView renewalServiceItem;
    /**
     * Orientation read by the last applyOrientationLayout call.
     */
    public int orientation;
    /**
     * Mirrors the auto_download_select preference: true when it holds 0. Set in onResume and on
     * each auto-update tap, read back in onConfigurationChanged.
     */
    public boolean autoDownloadSelected = false;
    public int itemMargin;
    public int itemMarginTop;
    public int itemWidth;
    public Typeface titleTypeface;
    public int itemPaddingTop;
    public int itemPaddingBottom;
    public HomePresenter presenter;
    public int dp20;
    public int itemPaddingEnd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
Log.i("robin","OtherActivityForRed  onCreate");
        // No views are built here; initViews first runs from onResume, so every tile and row field
        // stays null until then.
        setContentView(com.renvenix.x431.diag.R.layout.mine_fragment_red);
        initDimensionsAndStyles();
        presenter = new HomePresenter(this);
    }

    public final void initDimensionsAndStyles() {
        // Each getDimension result is in pixels and is truncated by the int cast.
        itemMargin = (int) context.getResources().getDimension(com.renvenix.x431.diag.R.dimen.home_page_item_margin_value);
        itemMarginTop = (int) context.getResources().getDimension(
                com.renvenix.x431.diag.R.dimen.home_page_margin_top);
        dp20 = (int) context.getResources().getDimension(com.renvenix.x431.diag.R.dimen.dp_20);
        // itemWidth and the paddings are raw numbers handed to setTitleStyle by both layout
        // methods.
        itemWidth = 80;
        titleTypeface = Typeface.DEFAULT_BOLD;
        itemPaddingTop = 0;
        itemPaddingBottom = 15;
        itemPaddingEnd = 15;
    }

    public final void initViews() {
       // Everything below is rebuilt on each call, so every tile is a new object with a newly
       // attached listener and any state held by the old tile is lost.
       setTitle(com.launch.core.R.string.other);
        bottomContainer =  findViewById(com.renvenix.x431.diag.R.id.bottom_container);
        subscriptionContainer =  findViewById(com.renvenix.x431.diag.R.id.layout_subscription_renewal_service);
        remoteDiagContainer =  findViewById(com.renvenix.x431.diag.R.id.layout_remote_diagnose);
        itemLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        // New rows replace the fields; old rows leave the screen only when removeAllItemViews
        // clears bottomContainer.
        topRowLayout =  new LinearLayout(context);
        bottomRowLayout = new LinearLayout(context);
        headerLayout = findViewById(com.renvenix.x431.diag.R.id.top_container);

        topRowLayout.setLayoutParams(itemLayoutParams);
        bottomRowLayout.setLayoutParams(itemLayoutParams);

        feedbackItem = new HomeItemView(context)
                .setIconResource(com.renvenix.x431.diag.R.drawable.ic_red_feedback)
                .setTitleRes(com.renvenix.x431.diag.R.string.home_red_feedback)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When shouldPromptFeedback is false the feedback page opens at once, with
                        // no login or tip check.
                        if (DeviceUtils2.shouldPromptFeedback(context)) {
                            // If requireLogin returns false, a login toast is shown; the tip check
                            // below runs in both cases.
                            if (!LoginTools.requireLogin(context, 1)) {
                                ToastUtils.showTip(context, com.renvenix.x431.diag.R.string.login_tip);
                            }
                            // Defaults to true, so the tip dialog shows while the key has never
                            // been written.
                            boolean isShowDiaglogTip = PreferenceHelper.getInstance(context).getBoolean("is_show_diaglog_tip",true);
                            if (isShowDiaglogTip) {
                                BaseDialog dialog = new TipDialog(context,  com.renvenix.x431.diag.R.string.feedback_information_prompt,
                                        com.renvenix.x431.diag.R.string.feedback_information_content) {
                                    @Override
                                    public void onTipChecked(int which, boolean isChecked) {
                                        // For which == 1 the checkbox state is stored as is under
                                        // the key read above; other values of which change
                                        // nothing.
                                        if (which == 1){
                                            PreferenceHelper.getInstance(ownerContext).putBoolean("is_show_diaglog_tip",isChecked);
                                        }
                                    }
                                };
                                // From the dialog, feedback opens only through this confirm
                                // listener.
                                dialog.setPositiveButton(com.renvenix.x431.diag.R.string.btn_confirm, true, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openPageInMain(FeedbackActivity.class,null);
                                    }
                                });
                                dialog.show();
                            } else {
                               openPageInMain(FeedbackActivity.class,null);
                            }
                        } else {
                            openPageInMain(FeedbackActivity.class,null);
                        }
                        // Runs on every tap, whichever branch was taken, and right after show()
                        // returns rather than after the dialog closes.
                        ActionTracker.getInstance().trackEvent(AppUtils.getAppName(context),"诊断反馈");

                    }
                });

        smartHubItem = new HomeItemView(this)
                .setIconResource(com.renvenix.x431.diag.R.drawable.ic_red_smart_hub)
                .setTitleRes(com.renvenix.x431.diag.R.string.home_red_smart_hub_text)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The install check comes first because getLaunchIntentForPackage returns
                        // null for a package with no launch activity, and startActivity would fail
                        // on it.
                        if (AppUtils.isAppInstalled(context, "holdings.red.app.hub")) {
                            Intent intent = getPackageManager().getLaunchIntentForPackage("holdings.red.app.hub");
                            startActivity(intent);
                        } else {
                            ToastUtils.showWarning(context, com.renvenix.x431.diag.R.string.tips_not_install_hub);
                        }
                    }
                });

        vehicleCoverageItem = new HomeItemView(context)
                .setIconResource(com.renvenix.x431.diag.R.drawable.ic_red_vehicle_coverage)
                .setTitleRes(com.renvenix.x431.diag.R.string.home_red_vehicle_coverage)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TestableModelsActivity.start(OtherActivityForRed.this);
                    }
                });

        autoUpdateItem = new HomeItemView(context)
                .setIconResource(com.renvenix.x431.diag.R.drawable.ic_red_software_auto_update)
                .setTitleRes(com.renvenix.x431.diag.R.string.home_red_software_auto_update)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 0 means automatic download is on
                        boolean isDownloadAutomatic = PreferenceHelper.getInstance(context).getInt("auto_download_select", 0) == 0;

                        // The switch and the stored value are flipped together so the tile matches
                        // the preference. autoDownloadSelected is updated with them.
                        if (isDownloadAutomatic) {
                            // Example: stored 0 (automatic) turns the switch off, stores 1 and
                            // clears the flag; the next tap reads 1 and sets the switch on, 0 and
                            // true again.
                            autoUpdateItem.setSwitchState(false);
                            PreferenceHelper.getInstance(context).putInt("auto_download_select", 1);
                            autoDownloadSelected = false;
                        } else {
                            autoUpdateItem.setSwitchState(true);
                            PreferenceHelper.getInstance(context).putInt("auto_download_select", 0);
                            autoDownloadSelected = true;
                        }
                    }
                });

        clearCacheItem = new HomeItemView(context)
                .setIconResource(com.renvenix.x431.diag.R.drawable.ic_red_clear_cache)
                .setTitleRes(com.renvenix.x431.diag.R.string.home_red_clear_cache)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes this activity rather than context, along with false, to
                        // NetworkUtils, which does the clearing.
                        NetworkUtils.clearCache(OtherActivityForRed.this, false);
                    }
                });

        renewalServiceItem = new HomeItemView(context)
                .setIconResource(com.renvenix.x431.diag.R.drawable.ic_red_subscription_renewal_service)
                .setTitleRes(com.renvenix.x431.diag.R.string.home_red_subscription_renewal_service)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, RepairInfoActivity.class));
                    }
                });

        userInfoItem = new HomeItemView(context)
                .setIconResource(com.renvenix.x431.diag.R.drawable.ic_red_user_info)
                .setTitleRes(com.renvenix.x431.diag.R.string.home_red_user_info)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.openPersonalCenter();
                    }
                });
    }

    /**
     * Adds the same six tiles in the same order as addPortraitItems; only the header drawable
     * chosen in applyOrientationLayout differs between orientations.
     */
    public void addHorizontalItems() {
        // Each tile gets its weight, title style and icon margin before getItemView, and the
        // returned view is what the row holds.
        topRowLayout.addView(feedbackItem.setLayoutWeight(1f, itemMargin).setTitleStyle(itemWidth, titleTypeface, itemPaddingTop, itemPaddingBottom).setIconTopMargin(itemMarginTop).getItemView());
        topRowLayout.addView(smartHubItem.setLayoutWeight(1f, itemMargin).setTitleStyle(itemWidth, titleTypeface, itemPaddingTop, itemPaddingBottom).setIconTopMargin(itemMarginTop).getItemView());
        topRowLayout.addView(vehicleCoverageItem.setLayoutWeight(1f,itemMargin).setTitleStyle(itemWidth, titleTypeface, itemPaddingTop, itemPaddingBottom).setIconTopMargin(itemMarginTop).getItemView());

        bottomRowLayout.addView(autoUpdateItem.setLayoutWeight(1f, itemMargin).setTitleStyle(itemWidth, titleTypeface, itemPaddingTop, itemPaddingBottom).setIconTopMargin(itemMarginTop).getItemView());
        bottomRowLayout.addView(clearCacheItem.setLayoutWeight(1f, itemMargin).setTitleStyle(itemWidth, titleTypeface, itemPaddingTop, itemPaddingBottom).setIconTopMargin(itemMarginTop).getItemView());
        bottomRowLayout.addView(userInfoItem.setLayoutWeight(1f, itemMargin).setTitleStyle(itemWidth, titleTypeface, itemPaddingTop, itemPaddingBottom).setIconTopMargin(itemMarginTop).getItemView());

        // Adding a row that already has a parent throws IllegalStateException, so these rows must
        // be new from initViews or detached by removeAllItemViews before a second call.
        bottomContainer.addView(topRowLayout);
        bottomContainer.addView(bottomRowLayout);
    }

    public void addPortraitItems() {
        // Top row order here is feedback, hub, coverage, the same as in landscape.
        topRowLayout.addView(feedbackItem.setLayoutWeight(1f, itemMargin).setTitleStyle(itemWidth, titleTypeface, itemPaddingTop, itemPaddingBottom).setIconTopMargin(itemMarginTop).getItemView());
        topRowLayout.addView(smartHubItem.setLayoutWeight(1f, itemMargin).setTitleStyle(itemWidth, titleTypeface, itemPaddingTop, itemPaddingBottom).setIconTopMargin(itemMarginTop).getItemView());
        topRowLayout.addView(vehicleCoverageItem.setLayoutWeight(1f, itemMargin).setTitleStyle(itemWidth, titleTypeface, itemPaddingTop, itemPaddingBottom).setIconTopMargin(itemMarginTop).getItemView());

        bottomRowLayout.addView(autoUpdateItem.setLayoutWeight(1f, itemMargin).setTitleStyle(itemWidth, titleTypeface, itemPaddingTop, itemPaddingBottom).setIconTopMargin(itemMarginTop).getItemView());
        bottomRowLayout.addView(clearCacheItem.setLayoutWeight(1f, itemMargin).setTitleStyle(itemWidth, titleTypeface, itemPaddingTop, itemPaddingBottom).setIconTopMargin(itemMarginTop).getItemView());
        bottomRowLayout.addView(userInfoItem.setLayoutWeight(1f, itemMargin).setTitleStyle(itemWidth, titleTypeface, itemPaddingTop, itemPaddingBottom).setIconTopMargin(itemMarginTop).getItemView());

        bottomContainer.addView(topRowLayout);
        bottomContainer.addView(bottomRowLayout);
    }

    /**
     * Adds the items for the current orientation and sets the matching header background.
     */
    public final void applyOrientationLayout() {
        // For any other value, such as ORIENTATION_UNDEFINED, no tiles are added and the header
        // keeps its previous background.
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            addPortraitItems();
            headerLayout.setBackground(getResources().getDrawable(com.renvenix.x431.diag.R.drawable.red_head_bg_port));
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            addHorizontalItems();
            headerLayout.setBackground(getResources().getDrawable(com.renvenix.x431.diag.R.drawable.red_head_bg));
        }
    }

    /**
     * Removes all item views from the parent containers.
     */
    public void removeAllItemViews() {
        // Clearing bottomContainer drops the old rows from the screen; clearing the rows detaches
        // their tile views so they can be discarded.
        bottomContainer.removeAllViews();
        topRowLayout.removeAllViews();
        bottomRowLayout.removeAllViews();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Clears using the rows from the previous build; this relies on onResume having already
        // run initViews, since before that topRowLayout is null.
        removeAllItemViews();
        initViews();
        applyOrientationLayout();
        // The switch is restored from the cached flag, not from the preference.
        autoUpdateItem.setSwitchState(autoDownloadSelected);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initViews must come before removeAllItemViews here because on the first resume the row
        // fields are still null; bottomContainer.removeAllViews then drops rows left from an
        // earlier resume.
        initViews();
        removeAllItemViews();
        applyOrientationLayout();
        // Re-read on each resume, so a change stored while paused shows up; 0, or a missing key
        // through the default 0, means automatic.
        autoDownloadSelected = PreferenceHelper.getInstance(context).getInt("auto_download_select", 0) == 0;
        autoUpdateItem.setSwitchState(autoDownloadSelected);
    }
}
