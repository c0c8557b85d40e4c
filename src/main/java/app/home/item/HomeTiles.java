/*
 * Builds the home screen's tiles and attaches them to a row layout. createToolItem maps an integer
 * view type to a HomeItemView that carries an icon, a title resource and a click listener; the
 * listener starts the matching feature, records a tracking event for some tiles, and then reports
 * the title resource through onItemClicked. onItemClicked forwards to DeviceConfig.onHomeItemClick
 * only when the host is a HomePageActivityNew, and unknown view types yield null. addStyledItems
 * and addItems append a list of items to a LinearLayout and tag each tile's clickable view with
 * its list index. They install the item's own listener, or a throttled fallback that hands that
 * index to OnItemClickListener.
 */
package app.home.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.FirmwareFixActivity;
import com.renvenix.x431pro.activity.fittingsearch.FittingSearchActivity;
import com.renvenix.x431pro.activity.info.InfoActivity;
import com.renvenix.x431pro.activity.setting.SettingActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;
import com.renvenix.x431pro.activity.tools.ToolsSecondActivity;
import com.renvenix.x431pro.module.repairHelp.RepairGuideActivity;

import app.home.HomePresenter;
import app.action.NavigationHelper;
import core.kit.pro.activity.help.HelpConstants;
import app.help.HelpLauncher;
import app.action.station.query.SkipFileNames;
import app.tools.launcher.ToolLauncher;
import app.config.DeviceConfig;
import account.login.LoginHelper;
import app.feature.repair.order.OrderLauncher;
import app.feature.train.TechTrainNavigator;
import app.report2.ActionTracker;
import app.util2.ChannelParams;
import app.util2.ClientConfig;
import app.util2.PathUtil;
import app.util.StringUtil;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import lib.data.SettingsStore;

import java.util.List;

public class HomeTiles {

    /**
     * Called after a tool item's action has run.
     *
     * @param type title resource of the clicked item
     */
    public static void onItemClicked(Activity activity, int type) {
        // Adds nothing to notifyHomePage, so a click handler may call either one with the same
        // effect; the VIN tile at the end of createToolItem calls notifyHomePage directly.
        notifyHomePage(activity, type);
    }

    /**
     * Passes the clicked item's title resource on when hosted by {@link HomePageActivityNew}.
     *
     * @param type title resource of the clicked item
     */
    public static void notifyHomePage(Activity activity, int type) {
        // Any other host, for example a plain tools screen, gets no report of the click. Because
        // instanceof is false for null, a null activity is also ignored here rather than failing.
        if (activity instanceof HomePageActivityNew) {
            DeviceConfig.onHomeItemClick(activity, type);
        }
    }

    /**
     * Fallback callback used by addStyledItems and addItems for items that carry no listener of
     * their own. position is the item's index in the list given to those methods, read back from
     * the view tag, and itemView is the item's full view from getItemView().
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View itemView);
    }

    /**
     * Returns null for any viewType not listed in the switch, so callers must check before adding
     * the result to a layout. Every branch assigns both gridItem and listener before break, and
     * the single return at the end reads both; a new case that leaves either unassigned is
     * rejected by the compiler's definite-assignment check.
     */
    public static HomeItemView createToolItem(final Activity hostActivity, int viewType, Object... obj) {
        HomeItemView gridItem;
        OnClickListener listener;
        // The case labels are arbitrary integers and are unrelated to the position later delivered
        // by addItems, which comes from list order. Example: viewType 33 builds the calendar tile,
        // and its click calls ToolLauncher.launchItem with 4096 and then reports
        // R.string.tool_item_name_calendar to the home page.
        switch (viewType) {
            case 1:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.home_page_setting)
                        .setTitleRes(R.string.action_settings);
                // Settings opens through the parent activity rather than through the host itself.
                // The cast requires hostActivity to be embedded in a MainActivity; with no parent
                // or another parent type, the click ends in an exception instead of navigating.
                // The intent is built by NavigationHelper.newIntentWithLastActivity from the host.
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) hostActivity.getParent()).showActivity(SettingActivity.class,
                                NavigationHelper.newIntentWithLastActivity(hostActivity));
                        onItemClicked(hostActivity, R.string.action_settings);
                    }
                };
                break;
            // The icon depends on three checks in order. Throttle builds take it from a theme
            // attribute via ClientConfig.getAttrResourceId, and large screens also call
            // bindPhoenixItem with 2 and false. The remaining branches use the fixed car-model
            // drawable. The title and click action are the same in every branch.
            case 5:
                if (GDApplication.isThrottle()) {
                    gridItem = new HomeItemView(hostActivity)
                            .setIconResource(ClientConfig.getAttrResourceId(hostActivity, R.attr.home_page_car_model))
                            .setTitleRes(R.string.test_car_model);
                } else if (ClientConfig.isLargeScreen(hostActivity)) {
                    gridItem = new HomeItemView(hostActivity)
                            .bindPhoenixItem(hostActivity, 2, false)
                            .setIconResource(R.drawable.home_page_car_model)
                            .setTitleRes(R.string.test_car_model);
                } else if (ClientConfig.usesDefaultCarModelIcon(hostActivity)) {
                    gridItem = new HomeItemView(hostActivity)
                            .setIconResource(R.drawable.home_page_car_model)
                            .setTitleRes(R.string.test_car_model);
                } else {
                    gridItem = new HomeItemView(hostActivity)
                            .setIconResource(R.drawable.home_page_car_model)
                            .setTitleRes(R.string.test_car_model);
                }
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TestableModelsActivity.start(hostActivity);
                        // Tracking events pair the per-host key from ClientConfig.getTrackingKey
                        // with a fixed label literal. Later tiles that track follow the same
                        // pattern, each with its own literal, and record the event before
                        // reporting the title.
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "可测车型");
                        onItemClicked(hostActivity, R.string.test_car_model);
                    }
                };
                break;

            case 33:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.tools_calendar_normal)
                        .setTitleRes(R.string.tool_item_name_calendar);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ToolLauncher.launchItem takes a fixed integer code per tool. Across this
                        // switch the codes differ from tile to tile except for the two browser
                        // variants of viewType 3, which share 8192.
                        ToolLauncher.getInstance().launchItem(hostActivity, 4096);
                        onItemClicked(hostActivity, R.string.tool_item_name_calendar);
                    }
                };
                break;

            // Battery monitor tile; like the calendar tile it is a single ToolLauncher.launchItem
            // call, here with code 96, followed by the title report and no tracking.
            case 24:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.tools_battery_monitor_normal)
                        .setTitleRes(R.string.tool_item_name_battery_monitor);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().launchItem(hostActivity, 96);
                        onItemClicked(hostActivity, R.string.tool_item_name_battery_monitor);
                    }
                };
                break;

            // The calculator icon comes from the core module's R class rather than the app's R, as
            // many later tiles do. The two R classes are separate resource namespaces, so swapping
            // the prefix would point at a different or missing drawable.
            case 23:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.tools_calculator_normal)
                        .setTitleRes(R.string.tool_item_name_calculator);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().launchItem(hostActivity, 1024);
                        onItemClicked(hostActivity, R.string.tool_item_name_calculator);
                    }
                };
                break;
            // ViewTypes 22 and 21 follow the calendar pattern with codes 512 and 256, and their
            // icons come from the app's own R class.
            case 22:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.tools_gms_application_normal)
                        .setTitleRes(R.string.tool_item_name_gms_application);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().launchItem(hostActivity, 512);
                        onItemClicked(hostActivity, R.string.tool_item_name_gms_application);
                    }
                };
                break;
            case 21:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.tools_facebook_normal)
                        .setTitleRes(R.string.tool_item_name_facebook);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().launchItem(hostActivity, 256);
                        onItemClicked(hostActivity, R.string.tool_item_name_facebook);
                    }
                };
                break;
            // Shares its click action, ToolLauncher.openVideoPlayer, with viewType 20; the two
            // tiles differ only in icon and in the title reported to the home page.
            case 25:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.tools_mxplayer_normal)
                        .setTitleRes(R.string.tool_item_name_mxplayer);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().openVideoPlayer(hostActivity);
                        onItemClicked(hostActivity, R.string.tool_item_name_mxplayer);
                    }
                };
                break;
            // iconResId starts as the core file-manager drawable, and the nested checks change it
            // in only one case: the first package is not installed, the second is installed, and
            // GDApplication.isEuromini() is true, which selects the gray explorer drawable.
            // Example: first package absent, second present, not Euromini; no assignment happens
            // and the default stays.
            case 7:
                int iconResId = com.launch.core.R.drawable.tools_file_manager;
                if (ClientConfig.isAppInstalled(hostActivity, "com.renvenix.x431pro.tools.filemanager")) {
                    iconResId = com.launch.core.R.drawable.tools_file_manager;
                } else {
                    if (ClientConfig.isAppInstalled(hostActivity, "com.estrongs.android.pop")) {
                        if (GDApplication.isEuromini())
                            iconResId = R.drawable.tools_file_explorer_gray;
                    } else {
                        iconResId = com.launch.core.R.drawable.tools_file_manager;
                    }
                }
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(iconResId)
                        .setTitleRes(R.string.tool_item_name_files);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click goes to ToolLauncher.openFileManager whichever icon was chosen
                        // above, so the installed-package checks affect only how the tile looks.
                        ToolLauncher.getInstance().openFileManager(hostActivity);
                        onItemClicked(hostActivity, R.string.tool_item_name_files);
                    }
                };
                break;
            case 67:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.tools_gmail_normal)
                        .setTitleRes(R.string.tool_item_name_gmail);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().launchItem(hostActivity, 48);
                        onItemClicked(hostActivity, R.string.tool_item_name_gmail);
                    }
                };
                break;
            // Photograph tile; a plain launchItem call with code 1048576 and no tracking.
            case 4:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.tools_photograph_normal)
                        .setTitleRes(R.string.tool_item_name_photograph);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().launchItem(hostActivity, 1048576);
                        onItemClicked(hostActivity, R.string.tool_item_name_photograph);
                    }
                };
                break;
            // ViewTypes 9 and 39 use different core drawables, titles and launch codes, 4 here and
            // 786432 below, even though their resource names share a prefix.
            case 9:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.tools_team_viewer_normal_quicksupport)
                        .setTitleRes(R.string.tool_item_name_team_viewer_qucicksupport);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().launchItem(hostActivity, 4);
                        onItemClicked(hostActivity, R.string.tool_item_name_team_viewer_qucicksupport);
                    }
                };
                break;

            // Shares the OTA upgrade icon with viewType 19 but launches code 384 instead of 32 and
            // reports a different title. The two tiles look alike and differ only by label and
            // action.
            case 32:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.tools_ota_upgrade_normal)
                        .setTitleRes(R.string.tool_item_name_ota_wireless_upgrade);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().launchItem(hostActivity, 384);
                        onItemClicked(hostActivity, R.string.tool_item_name_ota_wireless_upgrade);
                    }
                };
                break;
            case 19:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.tools_ota_upgrade_normal)
                        .setTitleRes(R.string.tool_item_name_ota_upgrade);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().launchItem(hostActivity, 32);
                        onItemClicked(hostActivity, R.string.tool_item_name_ota_upgrade);
                    }
                };
                break;
            case 20:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.tools_video_player_normal)
                        .setTitleRes(R.string.tool_item_name_video_player);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().openVideoPlayer(hostActivity);
                        onItemClicked(hostActivity, R.string.tool_item_name_video_player);
                    }
                };
                break;
            // Email tile; a launchItem call with code 128 and an icon from the core R class.
            case 17:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.tools_mail_normal)
                        .setTitleRes(R.string.tool_item_name_email);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().launchItem(hostActivity, 128);
                        onItemClicked(hostActivity, R.string.tool_item_name_email);
                    }
                };
                break;
            // Screen recording uses a dedicated ToolLauncher.openScreenRecorder call rather than
            // launchItem with a code.
            case 8:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.tools_screen_recording)
                        .setTitleRes(R.string.tool_item_name_du_recorder);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().openScreenRecorder(hostActivity);
                        onItemClicked(hostActivity, R.string.tool_item_name_du_recorder);
                    }
                };
                break;
            // Wallet tile; launchItem with code 536870912, without tracking.
            case 16:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.tools_wallet_normal)
                        .setTitleRes(R.string.tool_item_name_wallet);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().launchItem(hostActivity, 536870912);
                        onItemClicked(hostActivity, R.string.tool_item_name_wallet);
                    }
                };
                break;
            // GDApplication.isProsV() changes only the icon and title. Both listeners launch code
            // 8192, and each reports the title it displays, so the home page receives the label
            // that is actually shown.
            case 3:
                if (GDApplication.isProsV()) {
                    gridItem = new HomeItemView(hostActivity)
                            .setIconResource(R.drawable.tools_google_browser_normal)
                            .setTitleRes(R.string.tool_item_name_google_browser);
                    listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolLauncher.getInstance().launchItem(hostActivity, 8192);
                            onItemClicked(hostActivity, R.string.tool_item_name_google_browser);
                        }
                    };
                } else {
                    gridItem = new HomeItemView(hostActivity)
                            .setIconResource(R.drawable.tools_browser_normal)
                            .setTitleRes(R.string.tool_item_name_browser);
                    listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolLauncher.getInstance().launchItem(hostActivity, 8192);
                            onItemClicked(hostActivity, R.string.tool_item_name_browser);
                        }
                    };
                }
                break;
            // Album tile; launchItem with code 16.
            case 18:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.tools_album_normal)
                        .setTitleRes(R.string.tool_item_name_album);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().launchItem(hostActivity, 16);
                        onItemClicked(hostActivity, R.string.tool_item_name_album);
                    }
                };
                break;
            case 39:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.tools_team_viewer_normal)
                        .setTitleRes(R.string.tool_item_name_team_viewer);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().launchItem(hostActivity, 786432);
                        onItemClicked(hostActivity, R.string.tool_item_name_team_viewer);
                    }
                };
                break;
            // Launches code 268435456 with an icon from the app's R class; like the other
            // third-party tool tiles, it records no tracking event.
            case 6:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.tools_wechat_normal)
                        .setTitleRes(R.string.tool_item_name_wechat);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().launchItem(hostActivity, 268435456);
                        onItemClicked(hostActivity, R.string.tool_item_name_wechat);
                    }
                };
                break;
            // Fitting search opens its own activity through FittingSearchActivity.launch instead
            // of ToolLauncher and records no tracking event.
            case 34:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.home_page_fitting_search)
                        .setTitleRes(R.string.homepage_smalleco_fittings_search);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FittingSearchActivity.launch(hostActivity);
                        onItemClicked(hostActivity, R.string.homepage_smalleco_fittings_search);
                    }
                };
                break;
            case 35:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.repair_info_selector)
                        .setTitleRes(com.launch.core.R.string.repair_info_tittle);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a network the tile only shows a toast, but the tracking event
                        // and onItemClicked below still run, so the click is reported either way.
                        // With a network, ClientConfig.isRepairInfoWeb() chooses between the page
                        // at the URL from getRepairInfoUrl and InfoActivity.
                        if (ChannelParams.isNetworkAvailable(hostActivity)) {
                            if (ClientConfig.isRepairInfoWeb()) {
                                DeviceConfig.openRepairInfoPage(hostActivity, ClientConfig.getRepairInfoUrl(hostActivity));
                            } else {
                                InfoActivity.launch(hostActivity, true);
                            }
                        } else {
                            ToastUtils.show(hostActivity, R.string.common_network_unavailable);
                        }
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "维修资料");
                        onItemClicked(hostActivity, com.launch.core.R.string.repair_info_tittle);
                    }
                };
                break;
            case 36:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.repair_guide)
                        .setTitleRes(R.string.repair_guide);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repair guide starts RepairGuideActivity through the
                        // ClientConfig.launchActivity helper rather than calling startActivity on
                        // the host.
                        ClientConfig.launchActivity(hostActivity, RepairGuideActivity.class);
                        onItemClicked(hostActivity, R.string.repair_guide);
                    }
                };
                break;
            case 37:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.tech_train)
                        .setTitleRes(R.string.tech_train);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires the host to be a BaseActivity; a host of another type
                        // makes this click fail with a ClassCastException. The same holds for the
                        // fittings and community tiles.
                        TechTrainNavigator.openTechTrain((BaseActivity) hostActivity);
                        onItemClicked(hostActivity, R.string.tech_train);
                    }
                };
                break;
            // The icon id is looked up by name at runtime with getIdentifier in the host's
            // package. If no drawable by that name exists, getIdentifier returns 0, and the tile
            // is built with resource id 0. ViewTypes 41 and 48 use the same lookup.
            case 40:

                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(hostActivity.getResources().getIdentifier("home_page_operational_skills",
                                "drawable", hostActivity.getPackageName()))
                        .setTitleRes(R.string.operating_skills);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens InfoActivity with true, the same call the repair-information tile
                        // makes when it is not in web mode, and then records its own tracking
                        // label.
                        InfoActivity.launch(hostActivity, true);
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "操作技巧");
                        onItemClicked(hostActivity, R.string.operating_skills);
                    }
                };
                break;
            case 41:

                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(hostActivity.getResources().getIdentifier("home_page_product_manual",
                                "drawable", hostActivity.getPackageName()))
                        .setTitleRes(R.string.product_manual);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When ClientConfig.hasLocalManual is false, the help screen opens with
                        // the generic manual key instead of a file path; the file-selection branch
                        // below runs only when it is true.
                        if (ClientConfig.hasLocalManual(hostActivity)) {
                            // path stays null unless a branch below assigns it; a null or empty
                            // path at the end means no document is opened.
                            String path = null;
                            // An exception from the selection or from openDocument is printed and
                            // swallowed, so the click still reaches the tracking call and
                            // onItemClicked after the try block.
                            try {
                                // An online manual takes priority over every file choice. Its
                                // return, like the manual-viewer return below, leaves the listener
                                // before the tracking event and onItemClicked at its end, so those
                                // clicks are neither tracked nor reported.
                                if (DeviceConfig.isOnlineManual()) {
                                    HelpLauncher.openWith(hostActivity, HelpConstants.PRODUCT_MANUAL, hostActivity.getString(R.string.product_manual));
                                    return;
                                }
                                // The serial and edition rules apply only to combined or
                                // heavy-duty devices; other devices go to the generic product
                                // manual with true as the third argument at the outer else.
                                if (ClientConfig.isCombinedDevice(hostActivity) || ClientConfig.isHeavyDutyDevice(hostActivity)) {
                                    if (DeviceConfig.hasManualViewer()) {
                                        HelpLauncher.openProductManual(hostActivity);
                                        return;
                                    }
                                    // The language code is compared case-insensitively against CN
                                    // and zh. In the branches that pick by language, any other
                                    // code, such as en or de, selects the English file.
                                    String languageCode = LanguageUtil.getCurrentLanguage().toString();
                                    String serialNo = SettingsStore.getInstance(hostActivity).get("carAndHeavydutySerialNo");
                                    // The serial saved under carAndHeavydutySerialNo must be
                                    // non-empty and accepted by ClientConfig.isSerialMatched to
                                    // take this matched branch. A missing or rejected serial goes
                                    // to the unmatched branch at the else below.
                                    if (!TextUtils.isEmpty(serialNo) && ClientConfig.isSerialMatched(serialNo, hostActivity)) {
                                        // In the matched branch, edition models are checked first,
                                        // then heavy-duty devices, and then the serial-specific
                                        // manual is used for the rest.
                                        if (DeviceConfig.isEditionManualModel() || DeviceConfig.isEditionManualVariant()) {
                                            if (languageCode.equalsIgnoreCase("CN") || languageCode.equalsIgnoreCase("zh")) {
                                                path = PathUtil.getManualPath(hostActivity, HelpConstants.EDITION_MANUAL_CN, false);
                                            } else {
                                                path = PathUtil.getManualPath(hostActivity, HelpConstants.EDITION_MANUAL_EN, false);
                                            }
                                        } else if (ClientConfig.isHeavyDutyDevice(hostActivity)) {
                                            if (languageCode.equalsIgnoreCase("CN") || languageCode.equalsIgnoreCase("zh")) {
                                                // Heavy-duty devices with a bundled manual use the
                                                // literal product_manual_cn or product_manual_en
                                                // names; the others use the HelpConstants heavy-duty
                                                // names. Example: heavy-duty device, language en,
                                                // matched serial, not an edition model, bundled
                                                // manual present; path comes from getManualPath with
                                                // product_manual_en and false.
                                                if (DeviceConfig.hasBundledManual()) {
                                                    path = PathUtil.getManualPath(hostActivity, "product_manual_cn", false);
                                                } else {
                                                    path = PathUtil.getManualPath(hostActivity, HelpConstants.HEAVY_DUTY_MANUAL_CN, false);
                                                }
                                            } else {
                                                if (DeviceConfig.hasBundledManual()) {
                                                    path = PathUtil.getManualPath(hostActivity, "product_manual_en", false);
                                                } else {
                                                    path = PathUtil.getManualPath(hostActivity, HelpConstants.HEAVY_DUTY_MANUAL_EN, false);
                                                }
                                            }
                                        } else {
                                            if (languageCode.equalsIgnoreCase("CN") || languageCode.equalsIgnoreCase("zh")) {
                                                path = PathUtil.getManualPath(hostActivity, HelpConstants.SERIAL_MANUAL_CN, false);
                                            } else {
                                                path = PathUtil.getManualPath(hostActivity, HelpConstants.SERIAL_MANUAL_EN, false);
                                            }
                                        }
                                    } else {
                                        // In the unmatched branch, hasBundledManual() joins the
                                        // edition checks, so a device with a bundled manual gets
                                        // the edition manual here. In the matched branch, a
                                        // bundled manual instead selects product_manual_cn or
                                        // product_manual_en.
                                        if (DeviceConfig.isEditionManualModel() || DeviceConfig.isEditionManualVariant() || DeviceConfig.hasBundledManual()) {
                                            if (languageCode.equalsIgnoreCase("CN") || languageCode.equalsIgnoreCase("zh")) {
                                                path = PathUtil.getManualPath(hostActivity, HelpConstants.EDITION_MANUAL_CN, false);
                                            } else {
                                                path = PathUtil.getManualPath(hostActivity, HelpConstants.EDITION_MANUAL_EN, false);
                                            }
                                        } else {
                                            if (ClientConfig.isHeavyDutyDevice(hostActivity)) {
                                                if (languageCode.equalsIgnoreCase("CN") || languageCode.equalsIgnoreCase("zh")) {
                                                    if(DeviceConfig.hasBundledManual()) {
                                                        path = PathUtil.getManualPath(hostActivity, "product_manual_cn", false);
                                                    } else {
                                                        path = PathUtil.getManualPath(hostActivity, HelpConstants.HEAVY_DUTY_MANUAL_CN, false);
                                                    }
                                                } else {
                                                    if(DeviceConfig.hasBundledManual()) {
                                                        path = PathUtil.getManualPath(hostActivity, "product_manual_en", false);
                                                    } else {
                                                        path = PathUtil.getManualPath(hostActivity, HelpConstants.HEAVY_DUTY_MANUAL_EN, false);
                                                    }
                                                }
                                            } else {
                                                // A non-heavy-duty device without a matched serial
                                                // or edition flag falls back to the generic product
                                                // manual, the same call used for devices that are
                                                // neither combined nor heavy-duty.
                                                path = PathUtil.getManualPath(hostActivity, "product_manual_", true);
                                            }
                                        }
                                    }
                                } else {
                                    path = PathUtil.getManualPath(hostActivity, "product_manual_", true);
                                }
                                // Only a non-empty path is opened. When getManualPath yields null
                                // or empty, the click shows nothing but is still tracked and
                                // reported.
                                if (!StringUtil.isEmpty(path)) {
                                    ClientConfig.openDocument(hostActivity, path);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With no local manual, the help launcher receives the bare
                            // product_manual_ key and the localized title instead of a file path.
                            HelpLauncher.openWith(hostActivity, "product_manual_", hostActivity.getString(R.string.product_manual));
                        }
                        // Reached after the try block and after the no-local-manual branch, but
                        // not after the two early returns for online manuals and the manual
                        // viewer.
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "产品说明书");
                        onItemClicked(hostActivity, R.string.product_manual);
                    }
                };
                break;
            case 48:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(hostActivity.getResources().getIdentifier("home_page_frequently_asked_questions",
                                "drawable", hostActivity.getPackageName()))
                        .setTitleRes(R.string.help_common_question_answer);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The FAQ opens through HelpLauncher.openWith with the HelpConstants key
                        // and the localized title; this tile records no tracking event.
                        HelpLauncher.openWith(hostActivity, HelpConstants.FAQ, hostActivity.getString(R.string.help_common_question_answer));
                        onItemClicked(hostActivity, R.string.help_common_question_answer);
                    }
                };
                break;
            case 50:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.product_quick_start)
                        .setTitleRes(R.string.help_quick_start);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Quick start passes the literal quickstart_ key instead of a
                        // HelpConstants value, together with the localized title, and tracks the
                        // click.
                        HelpLauncher.openWith(hostActivity, "quickstart_", hostActivity.getString(R.string.help_quick_start));
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "快速指南");
                        onItemClicked(hostActivity, R.string.help_quick_start);
                    }
                };
                break;
            case 49:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.newui_product_description)
                        .setTitleRes(R.string.train_video_product_introduction);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ClientConfig.showIntroAsDocument decides between a help document and the
                        // intro video. Only the video path records a tracking event, while both
                        // paths report the title.
                        if (ClientConfig.showIntroAsDocument(hostActivity)) {
                            HelpLauncher.openWith(hostActivity, HelpConstants.HELP_INTRODUCE, hostActivity.getString(R.string.train_video_product_introduction));
                        } else {
                            HelpLauncher.openIntroVideo(hostActivity);
                            ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "产品介绍");
                        }
                        onItemClicked(hostActivity, R.string.train_video_product_introduction);
                    }
                };
                break;

            case 99:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.tools_oscilloscope)
                        .setTitleRes(R.string.tool_item_name_oscillograph);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The oscilloscope, multimeter, sensor and battery tester tiles do not go
                        // through ToolLauncher. They start ToolsSecondActivity directly and pass
                        // the target name as the packageName string extra.
                        Intent intent = new Intent(hostActivity, ToolsSecondActivity.class);
                        intent.putExtra("packageName", "com.renvenix.oscilloscope");
                        hostActivity.startActivity(intent);
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "示波器");
                        onItemClicked(hostActivity, R.string.tool_item_name_oscillograph);
                    }
                };
                break;
            // ViewTypes 112 and 105 use ToolLauncher.launchItem with codes 1610612736 and
            // -1073741824, unlike viewTypes 99 and 100, which start ToolsSecondActivity; both also
            // track their clicks.
            case 112:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.tools_multimeter_newenery)
                        .setTitleRes(R.string.tool_item_name_multimeter_newenery);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().launchItem(hostActivity, 1610612736);
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "2通道万用表");
                        onItemClicked(hostActivity, R.string.tool_item_name_multimeter_newenery);
                    }
                };
                break;
            case 105:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.tools_oscilloscope_newenery)
                        .setTitleRes(R.string.oscilloscope_newenery);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().launchItem(hostActivity, -1073741824);
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "2通道示波器");
                        onItemClicked(hostActivity, R.string.oscilloscope_newenery);
                    }
                };
                break;
            case 100:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.tools_multimeter)
                        .setTitleRes(R.string.tool_item_name_multimeter);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(hostActivity, ToolsSecondActivity.class);
                        // The extra joins a package name and MultimeterActivity with a dot, so the
                        // value carries an extra dotted segment, unlike the oscilloscope and
                        // sensor extras.
                        intent.putExtra("packageName", "com.renvenix.multimeter" + "." + "MultimeterActivity");
                        hostActivity.startActivity(intent);
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "万用表");
                        onItemClicked(hostActivity, R.string.tool_item_name_multimeter);
                    }
                };
                break;
            case 101:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.tools_sensor)
                        .setTitleRes(R.string.tool_item_name_sensor);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(hostActivity, ToolsSecondActivity.class);
                        intent.putExtra("packageName", "com.renvenix.sensor");
                        hostActivity.startActivity(intent);
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "传感器");
                        onItemClicked(hostActivity, R.string.tool_item_name_sensor);
                    }
                };
                break;
            // Endoscope, current clamp and battery tiles, viewTypes 65, 104 and 66, go through
            // launchItem with codes 524288, 805306368 and 50331648 and each track a click label.
            case 65:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.tools_endoscopy)
                        .setTitleRes(R.string.tool_item_name_endoscope);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().launchItem(hostActivity, 524288);
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "内窥镜");
                        onItemClicked(hostActivity, R.string.tool_item_name_endoscope);
                    }
                };
                break;
            case 104:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.current_clamp)
                        .setTitleRes(R.string.current_clamp_name);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().launchItem(hostActivity, 805306368);
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "电流钳");
                        onItemClicked(hostActivity, R.string.current_clamp_name);
                    }
                };
                break;
            case 66:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.tools_bst360_new)
                        .setTitleRes(R.string.battery_name3);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolLauncher.getInstance().launchItem(hostActivity, 50331648);
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "BATTERY_360");
                        onItemClicked(hostActivity, R.string.battery_name3);
                    }
                };
                break;
            case 102:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.tools_batterycheck)
                        .setTitleRes(R.string.tool_item_name_battery_detection);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(hostActivity, ToolsSecondActivity.class);
                        intent.putExtra("packageName", "com.renvenix.batterytest");
                        hostActivity.startActivity(intent);
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "Battery Tester");
                        onItemClicked(hostActivity, R.string.tool_item_name_battery_detection);
                    }
                };
                break;

            case 80:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.home_brush_data_management)
                        .setTitleRes(R.string.flash_data_management);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // From here on, most tiles call HomePresenter.getInstance() at click time,
                        // so the presenter, not the host activity, performs the navigation; the
                        // host is used only for the onItemClicked report.
                        HomePresenter.getInstance().openEcuFlashData();
                        onItemClicked(hostActivity, R.string.flash_data_management);
                    }
                };
                break;

            case 103:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.icon_prog3)
                        .setTitleRes(R.string.applications_Immobilizer);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The immobilizer tile is one of the few presenter tiles that also records
                        // a tracking event before reporting.
                        HomePresenter.getInstance().startImmoProg();
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "IMMO PROOG");
                        onItemClicked(hostActivity, R.string.applications_Immobilizer);
                    }
                };
                break;
            // ADAS, OBD pin check, tire pressure, CAN analyzer and training video tiles each make
            // one presenter call with no arguments, and none of them tracks.
            case 84:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.home_page_adas_diag)
                        .setTitleRes(R.string.adas);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getInstance().openAdasCalibration();
                        onItemClicked(hostActivity, R.string.adas);
                    }
                };
                break;
            case 96:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.pin_detection)
                        .setTitleRes(R.string.obd_pin_check);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getInstance().openObdPinCheck();
                        onItemClicked(hostActivity, R.string.obd_pin_check);
                    }
                };
                break;

            case 85:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.icon_tpms_img)
                        .setTitleRes(R.string.tire_pressure_diag);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getInstance().openTirePressureFromHome();
                        onItemClicked(hostActivity, R.string.tire_pressure_diag);
                    }
                };
                break;

            case 98:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.m_stastion)
                        .setTitleRes(R.string.m_station);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a SkipFileNames task from the value stored under serialNo and a
                        // null third argument, and starts it immediately. Whatever SettingsStore
                        // returns for that key is passed on unchanged.
                        new SkipFileNames(hostActivity, SettingsStore.getInstance(hostActivity).get("serialNo"), null).start();
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "M站");
                        onItemClicked(hostActivity, R.string.m_station);
                    }
                };
                break;
            case 113:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.can_analyzer)
                        .setTitleRes(R.string.can_analyzer);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getInstance().openCanAnalyzer();
                        onItemClicked(hostActivity, R.string.can_analyzer);
                    }
                };
                break;

            case 55:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.home_page_training_video)
                        .setTitleRes(R.string.train_video);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getInstance().openTrainingVideo();
                        onItemClicked(hostActivity, R.string.train_video);
                    }
                };
                break;
            case 54:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.newui_work_order_icon)
                        .setTitleRes(R.string.homepage_smalleco_order);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The work-order and pick-up tiles share onJobSheetChanged and the code
                        // 40961 and differ only in the first argument, 0 here and 1 for viewType
                        // 53.
                        HomePresenter.getInstance().onJobSheetChanged("0", 40961);
                        onItemClicked(hostActivity, R.string.homepage_smalleco_order);
                    }
                };
                break;
            case 53:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.newui_pick_up_icon)
                        .setTitleRes(R.string.homepage_smalleco_car);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getInstance().onJobSheetChanged("1", 40961);
                        onItemClicked(hostActivity, R.string.homepage_smalleco_car);
                    }
                };
                break;

            // Product consultation, news, data usage and tablet settings tiles delegate to the
            // presenter without tracking; product news uses a static call that takes the host.
            case 56:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.newui_product_consultation)
                        .setTitleRes(R.string.product_consultation);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getInstance().openOnlineSupport();
                        onItemClicked(hostActivity, R.string.product_consultation);
                    }
                };
                break;
            case 70:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.newui_product_news)
                        .setTitleRes(R.string.product_news);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getInstance();
                        HomePresenter.openProductNews(hostActivity);
                        onItemClicked(hostActivity, R.string.product_news);
                    }
                };
                break;
            case 69:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.newui_flow_information)
                        .setTitleRes(R.string.flow_information);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getInstance().openDataUsage();
                        onItemClicked(hostActivity, R.string.flow_information);
                    }
                };
                break;
            case 68:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.tools_system_setting_normal)
                        .setTitleRes(R.string.home_tablet_setting);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getInstance().openTabletSettings();
                        onItemClicked(hostActivity, R.string.home_tablet_setting);
                    }
                };
                break;

            case 38:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.batulu)
                        .setTitleRes(R.string.homepage_fittings);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fittings tile calls LoginHelper.refresh with the host cast to
                        // BaseActivity and has the same host-type precondition as the tech
                        // training tile.
                        LoginHelper.refresh((BaseActivity) hostActivity);
                        onItemClicked(hostActivity, R.string.homepage_fittings);
                    }
                };
                break;
            case 72:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.new_energy_station)
                        .setTitleRes(R.string.new_energy_station);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The localized title is passed to the presenter and is also reported
                        // through onItemClicked.
                        HomePresenter.getInstance().openNewEnergyStation(hostActivity.getString(R.string.new_energy_station));
                        onItemClicked(hostActivity, R.string.new_energy_station);
                    }
                };
                break;
            case 73:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.customer_management)
                        .setTitleRes(R.string.customer_management);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Customer management follows the same pattern as the new-energy tile,
                        // passing its localized title to the presenter.
                        HomePresenter.getInstance().openCustomerService(hostActivity.getString(R.string.customer_management));
                        onItemClicked(hostActivity, R.string.customer_management);
                    }
                };
                break;

            case 64:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.data_collect_manager)
                        .setTitleRes(R.string.data_manager);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getInstance().openDataCollectManager();
                        onItemClicked(hostActivity, R.string.data_manager);
                    }
                };
                break;

            case 81:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.newui_launch_repair_infomation)
                        .setTitleRes(R.string.launch_repair_infomation);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The three OrderLauncher tiles differ only in the last two arguments: 1,1
                        // here, 1,2 for viewType 82 and 2,1 for viewType 83. ViewType 83 gets its
                        // launcher through OrderLauncher.from instead of the constructor.
                        new OrderLauncher(hostActivity).open(true, 1, 1);
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "Acme资料库");
                        onItemClicked(hostActivity, R.string.launch_repair_infomation);
                    }
                };
                break;
            case 83:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.newui_query_and_renew)
                        .setTitleRes(R.string.database_query_and_renewal);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderLauncher.from(hostActivity).open(true, 2, 1);
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "资料库查询与续费");
                        onItemClicked(hostActivity, R.string.database_query_and_renewal);
                    }
                };
                break;
            case 71:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.home_page_diagnose_community)
                        .setTitleRes(R.string.diagnose_community);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TechTrainNavigator.openDiagnoseCommunity((BaseActivity) hostActivity);
                        onItemClicked(hostActivity, R.string.diagnose_community);
                    }
                };
                break;
            case 57:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.data_collect_model)
                        .setTitleRes(R.string.data_collection);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Data collection calls resetWithFlag with true on the presenter rather
                        // than opening a screen directly.
                        HomePresenter.getInstance().resetWithFlag(true);
                        onItemClicked(hostActivity, R.string.data_collection);
                    }
                };
                break;
            case 82:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.vw8848_icon)
                        .setTitleRes(R.string.s_8848_database);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other OrderLauncher tiles, this one records its event before
                        // the launcher opens, so the event is logged even if open throws.
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "8848资料库(新版)");
                        new OrderLauncher(hostActivity).open(true, 1, 2);
                        onItemClicked(hostActivity, R.string.s_8848_database);
                    }
                };
                break;
            case 88:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.firmware_recovery)
                        .setTitleRes(R.string.mine_firmware_fix);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Firmware recovery goes through the static HomePresenter.openPage with
                        // the activity's class name as a string and an intent from
                        // NavigationHelper, like the settings tile.
                        HomePresenter.openPage(hostActivity, FirmwareFixActivity.class.getName(),
                                NavigationHelper.newIntentWithLastActivity(hostActivity));
                        onItemClicked(hostActivity, R.string.mine_firmware_fix);
                    }
                };
                break;
            case 89:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.software_clear)
                        .setTitleRes(R.string.setting_onekey_clear_txt);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One-key clear passes false as the second argument to
                        // ChannelParams.clearSoftware and reports the title afterwards.
                        ChannelParams.clearSoftware(hostActivity, false);
                        onItemClicked(hostActivity, R.string.setting_onekey_clear_txt);
                    }
                };
                break;
            // Online service, diagnostic feedback, toolbox and diagnostic history tiles each map
            // to one presenter call; two of them take their titles from the core R class.
            case 87:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.home_page_online_service)
                        .setTitleRes(R.string.mine_customer_service_title);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getInstance().openOnlineService();
                        onItemClicked(hostActivity, R.string.mine_customer_service_title);
                    }
                };
                break;
            case 86:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.home_page_diag_feedback)
                        .setTitleRes(com.launch.core.R.string.setting_onekey_feedback_txt);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getInstance().openFeedbackDiag();
                        onItemClicked(hostActivity, com.launch.core.R.string.setting_onekey_feedback_txt);
                    }
                };
                break;

            case 52:

                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.home_page_box)
                        .setTitleRes(com.launch.core.R.string.home_tool_text);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getInstance().openToolbox();
                        onItemClicked(hostActivity, com.launch.core.R.string.home_tool_text);
                    }
                };
                break;

            case 51:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.home_page_diag_record)
                        .setTitleRes(com.launch.core.R.string.diagnostic_history);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getInstance().openDiagnoseRecord();
                        onItemClicked(hostActivity, com.launch.core.R.string.diagnostic_history);
                    }
                };
                break;

            // Vehicle voltage is a presenter tile that also tracks, using a fixed upper-case label
            // instead of a localized one.
            case 97:

                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(com.launch.core.R.drawable.vehicle_voltage)
                        .setTitleRes(R.string.mine_vehicle_voltage);
                listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomePresenter.getInstance().openVehicleVoltage();
                        ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "VEHICLE_VOLTAGE");
                        onItemClicked(hostActivity, R.string.mine_vehicle_voltage);
                    }
                };
                break;
            case 114:
                gridItem = new HomeItemView(hostActivity)
                        .setIconResource(R.drawable.vin_diag)
                        .setTitleRes(R.string.vin_diag);
                // Written as a lambda but it behaves like the other listeners. It calls
                // notifyHomePage directly, which has the same effect as onItemClicked, and passes
                // false and 80 to startDiagnoseWithMode.
                listener = v -> {
                    HomePresenter.getInstance().startDiagnoseWithMode(false, 80);
                    ActionTracker.getInstance().track(ClientConfig.getTrackingKey(hostActivity), "VIN检测");
                    notifyHomePage(hostActivity, R.string.vin_diag);
                };
                break;
            // Unknown view types return before any listener is built; the switch has no other exit
            // that yields null.
            default:
                return null;
        }
        // The chained call attaches the listener and returns the item to the caller.
        return gridItem.setClickListener(listener);
    }

    /**
     * Creates an item with the false flag and sets no icon, title or listener here. Unless a
     * listener is added later, addStyledItems and addItems give it their fallback that calls
     * OnItemClickListener.
     */
    public static HomeItemView createPlainItem(Context context) {
        return new HomeItemView(context, false);
    }

    /**
     * getDimension returns pixels as a float, and the cast truncates toward zero, so 15.75 px
     * becomes 15 before it is passed to setLayoutWeight with weight 1.
     */
    public static HomeItemView createMarginItem(Context context) {
        return new HomeItemView(context, true)
                .setLayoutWeight(1f, (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value));
    }

    /**
     * Adds the items to the layout with the large title style.
     *
     * @param activity      宿主activity
     * @param itemVDatas    list
     * @param itemViewGropu 挂载的layout
     * @param clickListener 点击事件
     */
    public static void addStyledItems(final BaseActivity activity, List<HomeItemView> itemVDatas, LinearLayout itemViewGropu, final OnItemClickListener clickListener) {
        // A null activity or a null or empty list leaves the layout untouched and installs no
        // listeners.
        if (activity == null || itemVDatas == null || itemVDatas.isEmpty())
            return;

        Resources res = activity.getResources();
        // The icon top margin comes from a dimension resource in pixels, truncated to int. The
        // title and description sizes 18 and 15 are fixed numbers passed straight to setTitleStyle
        // with the default typeface.
        final int ITEYM_MARGIN_TOP = (int) res.getDimension(R.dimen.home_page_margin_top);
        final float TITTLE_MARGIN_TOP = res.getDimension(R.dimen.dp_20);
        final int TEXT_SIZE = 18;
        final int DESCRIPTION_TEXT_SIZE = 15;
        final Typeface TYPE_FACE = Typeface.DEFAULT;

        // itemCount is read once, so the list must not change size while the loop runs.
        final int itemCount = itemVDatas.size();
        for (int i = 0; i < itemCount; i++) {
            final HomeItemView item = itemVDatas.get(i);
            // The tag and fallback listener are set on this reference, which is captured before
            // the styling chain; the view added to the layout is the getItemView() result at the
            // end of that chain.
            final View itemView = item.getItemView();
            // Each item gets weight 1 with 15 as the second argument, bottom-centered titles and
            // the shared icon top margin, and its view is appended in list order.
            itemViewGropu.addView(item.setLayoutWeight(1, 15)
                    .setTitleStyle(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, TYPE_FACE, TEXT_SIZE, DESCRIPTION_TEXT_SIZE)
                    .setIconTopMargin(ITEYM_MARGIN_TOP)
                    .getItemView());
            // The tag is the list index as an Integer, and the fallback listener turns it back
            // into a position with toString and parseInt. Example: the third item gets tag 2, and
            // its click delivers onItemClick(2, itemView).
            itemView.setTag(i);
            // An item that carries its own listener keeps it and never reaches OnItemClickListener
            // or the double-click check below.
            if (item.getClickListener() != null) {
                itemView.setOnClickListener(item.getClickListener());
            } else {
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null clickListener makes fallback clicks do nothing, and a true result
                        // from ClientConfig.isFastDoubleClick() also drops the click.
                        if (clickListener != null && !ClientConfig.isFastDoubleClick())
                            clickListener.onItemClick(Integer.parseInt(v.getTag().toString()), item.getItemView());
                    }
                });
            }
        }
    }

    /**
     * Adds the items to the layout; fast repeated clicks are ignored.
     *
     * @param activity      宿主activity
     * @param itemVDatas    list
     * @param itemViewGropu 挂载的layout
     * @param clickListener 点击事件
     */
    public static void addItems(final BaseActivity activity, List<HomeItemView> itemVDatas, LinearLayout itemViewGropu, final OnItemClickListener clickListener) {
        // Same guard as addStyledItems: a null activity or a null or empty list returns before any
        // view is added.
        if (activity == null || itemVDatas == null || itemVDatas.isEmpty())
            return;

        final int itemCount = itemVDatas.size();

        for (int i = 0; i < itemCount; i++) {
            final HomeItemView item = itemVDatas.get(i);
            View itemView = item.getItemView();
            // On Maxlite builds, the tag and listener go on the child with the icon id instead of
            // the whole item, so only a tap on that child triggers the click; the whole item view
            // is still what gets added to the layout.
            if (GDApplication.isMaxlite()) {
                itemView = itemView.findViewById(androidx.work.R.id.icon);
            }
            // Large screens add the padded view from getItemViewWithPadding; otherwise the plain
            // item view is added.
            itemViewGropu.addView(ClientConfig.isLargeScreen(activity) ? item.getItemViewWithPadding() : item.getItemView());
            // The tag holds the list index as in addStyledItems. With Maxlite it sits on the icon
            // child, which is also the view passed to onClick, so the parse below still finds it.
            itemView.setTag(i);

            if (item.getClickListener() != null) {
                itemView.setOnClickListener(item.getClickListener());
            } else {
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // isFastClick receives a 500 ms window and the clicked view's id. A
                            // true result drops the click and writes a debug line instead, so if
                            // it reports true for a second tap, only the first tap reaches
                            // OnItemClickListener.
                            if (!ClientConfig.isFastClick(500L, v.getId())) {
                                // The view passed on is the item's whole view, even when the click
                                // came from the Maxlite icon child.
                                clickListener.onItemClick(Integer.parseInt(v.getTag().toString()), item.getItemView());
                            } else {
                                Logger.debug("jdoe", "addItems.onClick enter.Tools.isFastClick");
                            }
                        }
                    }
                });
            }
        }
    }

    /** The same as addItems: repeated clicks on a tile within 500 ms are ignored. */
    public static void addItemsWithFastClick(BaseActivity activity, List<HomeItemView> itemVDatas, LinearLayout itemViewGropu, OnItemClickListener clickListener) {
        // Forwards unchanged. The throttle lives in the fallback listener of addItems, so items
        // that carry their own listener are throttled by neither method.
        addItems(activity, itemVDatas, itemViewGropu, clickListener);
    }
}
