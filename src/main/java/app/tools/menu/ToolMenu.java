/*
 * Builds the tool menu shown to the user and opens whichever entry is picked. getToolItems first
 * adds fixed entries, chosen per product variant and each tagged with a numeric type. It then
 * appends every launcher activity on the device whose package is absent from getExcludedPackages.
 * openTool takes one of those entries back and dispatches on its type. Type 0 starts the resolved
 * app component directly; other types go to launchers, screens or help pages, and most of them
 * also record a tracking event.
 */
package app.tools.menu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.fittingsearch.FittingSearchActivity;
import com.renvenix.x431pro.activity.info.InfoActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;
import com.renvenix.x431pro.module.repairHelp.RepairGuideActivity;

import app.config.DeviceUtils2;
import app.config.LoginTools;
import app.help.HelpLauncher;
import app.report2.ActionTracker;
import app.tools.launcher.ToolLauncher;
import app.util2.AppUtils;
import app.util2.ProductUtils;
import app.log.Logger;
import app.tools.menu.consult.ConsultationNavigator;
import app.tools.menu.model.ApkInfo;
import core.kit.pro.activity.help.HelpConstants;
import account.login.LoginHelper;
import app.feature.train.TechTrainNavigator;

import java.util.ArrayList;
import java.util.List;

public class ToolMenu {
    /**
     * 展示常见问题的内容
     */
    public static void openCommonQuestions(Activity context){
        // Passes the common-question prefix and the localized question-and-answer title to the
        // help launcher; openTool reaches this for type 48.
        HelpLauncher.openWith(context, HelpConstants.COMMON_QUESTION_PREFIX, context.getString(R.string.help_common_question_answer));
    }

    /**
     * Reached from openTool for type 41; it differs from the other two help openers only in the
     * prefix and the localized title passed along.
     */
    public static void openProductManual(Activity context) {
        HelpLauncher.openWith(context, "product_manual_", context.getString(R.string.product_manual));
    }

    /**
     * Reached from openTool for type 40, with the quick-start prefix and title.
     */
    public static void openQuickStart(Activity context) {
        HelpLauncher.openWith(context, "quickstart_", context.getString(R.string.help_quick_start));
    }

    /**
     * 获取功能菜单中的子项列表
     *
     * @param context
     * @return List<ApkInfo>
     */
    public static List<ApkInfo> getToolItems(Context context) {
        // Additions happen in display order: fixed entries first, then installed launcher apps.
        // The first ApkInfo argument is the type that openTool switches on, so a new fixed entry
        // needs a matching case there or tapping it does nothing.
        List<ApkInfo> toolItems = new ArrayList<ApkInfo>();

        // 增加平板设置系统
        if (GDApplication.isProsV()) {
            // The tablet-settings entry (type 51) exists only on the ProsV variant.
            toolItems.add(new ApkInfo(51,context.getString(R.string.home_tablet_setting), com.launch.core.R.drawable.home_page_tablet_setting));
        }

        // On Euromini the consultation entry and three help entries lead the list; openTool maps
        // types 52, 40, 41 and 48 to consultation, quick start, manual and common questions.
        if (GDApplication.isEuromini()) {
            toolItems.add(new ApkInfo(52,context.getString(R.string.product_consultation),com.launch.core.R.drawable.newui_product_consultation_euro));
            toolItems.add(new ApkInfo(40, context.getString(R.string.help_quick_start), R.drawable.product_quick_start));
                toolItems.add(new ApkInfo(41, context.getString(R.string.product_manual), R.drawable.home_page_product_manual));

            toolItems.add(new ApkInfo(48, context.getString(R.string.help_common_question_answer), R.drawable.home_page_frequently_asked_questions));
        }

        // 相册
        toolItems.add(new ApkInfo(18, context.getString(R.string.tool_item_name_album),
            GDApplication.isEuromini() ? R.drawable.tools_album_normal_euro : com.launch.core.R.drawable.tools_album_normal));
        // 浏览器
        if (GDApplication.isProsV()) {
            // Both branches use type 3, so openTool opens the browser the same way; only the label
            // and icon differ by variant.
            toolItems.add(new ApkInfo(3, context.getString(R.string.tool_item_name_google_browser), R.drawable.tools_google_browser_normal));
        } else {
            toolItems.add(new ApkInfo(3, context.getString(R.string.tool_item_name_browser), R.drawable.tools_browser_normal));
        }

        // 文件管理器
        int icon =com.launch.core.R.drawable.tools_file_manager;
        // The icon is grayed only on Euromini, and only when the bundled file manager package is
        // missing but the alternative explorer package is installed. The entry itself is added
        // with type 7 in every case.
        if (!AppUtils.isAppInstalled(context, "com.renvenix.x431pro.tools.filemanager")
                && AppUtils.isAppInstalled(context, "com.estrongs.android.pop") && GDApplication.isEuromini()){
            icon = R.drawable.tools_file_explorer_gray;
        }
        toolItems.add(new ApkInfo(7, context.getString(R.string.tool_item_name_files), icon));
        // The email entry (type 17) is left out on Euromini.
        if (!GDApplication.isEuromini()) {
            toolItems.add(new ApkInfo(17, context.getString(R.string.tool_item_name_email),
                GDApplication.isEuromini() ? R.drawable.tools_mail_normal_euro :com.launch.core.R.drawable.tools_mail_normal));
        }

        // 谷歌翻译
        toolItems.add(new ApkInfo(49, context.getString(R.string.tool_item_name_google_translate),
            GDApplication.isEuromini() ? R.drawable.tools_google_translate_gray : R.drawable.tools_google_translate_normal));
        // 录屏
        toolItems.add(new ApkInfo(8, context.getString(R.string.tool_item_name_du_recorder),
            GDApplication.isEuromini() ? R.drawable.tools_screen_recording_euro : com.launch.core.R.drawable.tools_screen_recording));

        // Team View QuickSupport
        if (!GDApplication.isProsV()) {
            // Outside ProsV, the support entry (type 9) appears only if its app is installed,
            // while the remote-control entry (type 39) is always added. getExcludedPackages drops
            // both packages under the same condition, so they don't appear a second time as
            // launcher apps.
            if (AppUtils.isAppInstalled(context, "com.teamviewer.quicksupport.market")) {
                toolItems.add(new ApkInfo(9,
                        context.getString(R.string.tool_item_name_team_viewer_qucicksupport), GDApplication.isEuromini() ? R.drawable.tools_team_viewer_normal_euro :com.launch.core.R.drawable.tools_team_viewer_normal));
            }

            // 增加Team viewer远程控制
            toolItems.add(new ApkInfo(39,context.getString(R.string.tool_item_name_team_viewer),
                    GDApplication.isEuromini() ? R.drawable.tools_team_viewer_normal_euro :com.launch.core.R.drawable.tools_team_viewer_normal));
        }

        // 音乐播放器
        toolItems.add(new ApkInfo(50, context.getString(R.string.music_player), R.drawable.music_player));

        // 视频播放器
        toolItems.add(new ApkInfo(20,context.getString(R.string.tool_item_name_video_player),
            GDApplication.isEuromini() ? R.drawable.tools_video_player_normal_euro :com.launch.core.R.drawable.tools_video_player_normal));
        // 计算器
        toolItems.add(new ApkInfo(23, context.getString(R.string.tool_item_name_calculator),
            GDApplication.isEuromini() ? R.drawable.tools_calculator_normal_euro :com.launch.core.R.drawable.tools_calculator_normal));
        // The OTA upgrade entry uses type 19.
        toolItems.add(new ApkInfo(19, context.getString(R.string.tool_item_name_ota_upgrade),
            GDApplication.isEuromini() ? R.drawable.tools_ota_upgrade_normal_euro :com.launch.core.R.drawable.tools_ota_upgrade_normal));

            // 从菜单中除去android系统的一些项
         Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        // ACTION_MAIN plus CATEGORY_LAUNCHER matches every activity that shows in the device
        // launcher.
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
         List<String> excludedPackage = getExcludedPackages(); //加载包名排除列表
        // The package manager comes from the application context, not from the context passed in.
        PackageManager packageManager = GDApplication.getAppContext().getPackageManager();
        List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);

        if (null != apps && !apps.isEmpty()) {
            for (ResolveInfo info : apps) {
                Logger.d("msp", "ResolveInfo:  " + info.activityInfo.packageName + "   lab:  " + info.loadLabel(packageManager));
                String pkgName = info.activityInfo.packageName;
                // Packages already represented by a fixed entry, or deliberately hidden, are
                // skipped. Each remaining app gets type 0 and keeps its ResolveInfo so openTool
                // can start that exact activity.
                if (null == excludedPackage||!excludedPackage.contains(pkgName)) {
                    toolItems.add(new ApkInfo(0, info));
                }
            }
        }
        return toolItems;
    }

    // 排除的package list
    public static List<String> getExcludedPackages() {
        // Matching is by exact package name through contains, so each string hides only the
        // package with that identical name.
        List<String> packages = new ArrayList<String>();
        packages.add("com.android.contacts");
        packages.add("com.android.settings");
        packages.add("com.renvenix.x431pro.tools.filemanager");
        packages.add("com.estrongs.android.pop"); // ES文件管理器
        packages.add("browser");
        packages.add("com.android.browser"); // 浏览器
        packages.add("com.android.email"); // 电子邮箱
        packages.add("com.google.android.apps.translate"); // 谷歌翻译
        packages.add("com.screeclibinvoke"); // 录屏。
        packages.add("com.renvenix.x431pro.tools.screencast"); // 录屏。
        // These remote-support packages are hidden only outside ProsV, which matches where
        // getToolItems adds its own entries for them.
        if (!GDApplication.isProsV()) {
             packages.add("com.teamviewer.quicksupport.market");
             packages.add("com.teamviewer.quicksupport.addon.aosp"); // Team Viewer QuickSupport Mobile
             packages.add("com.teamviewer.teamviewer.market.mobile"); // Team Viewer Remote Control Mobile
        }
        packages.add("com.android.gallery3d"); // 相册
        packages.add("com.android.music"); // 音乐播放器
            packages.add("com.android.music"); // 音乐播放器
        packages.add("com.abupdate.fota_demo_iot"); // OTA
        // When the wallet feature is enabled, the wallet packages stay out of this list and
        // therefore show up as ordinary type 0 launcher entries.
        if (!ProductUtils.isWalletEnabled(GDApplication.getAppContext())) {
            packages.add("com.launch.wallet"); //钱包
            packages.add("com.project.wallet"); //钱包
        }
        packages.add("com.renvenix.x431.euromini");
        packages.add("com.renvenix.x431.pros2");
        packages.add("com.android.deskclock");
        packages.add("com.android.chrome");
        packages.add("com.renvenix.x431.pros2launcher");
        packages.add("com.microsoft.office.outlook");
        packages.add("com.dynamixsoftware.printershare");
        packages.add("com.renvenix.factorytest");
        packages.add("com.android.calculator2");
        packages.add("com.adobe.reader"); //PDF
        packages.add("com.mediatek.videoplayer");
        packages.add("com.android.calendar"); // 日历
        packages.add("com.abupdate.fota_demo_iot"); // OTA
        packages.add("com.android.documentsui");
        packages.add("com.renvenix.x431.eurominilauncher");
        packages.add("com.android.car.systemupdater");

        return packages;
    }

    /**
     * 根据功能菜单中子项的type打开对应的功能
     *
     * @param activity
     * @param item
     */
    public static void openTool(Activity activity, ApkInfo item) {

        // A null item is ignored.
        if (null == item) {
            return;
        }
        // Type 0 entries come from the launcher query. The explicit ComponentName, built from the
        // stored package and class names, starts exactly that activity.
        if (item.getType() == 0) {
            String packageName = item.getResolveInfo().activityInfo.packageName;
            String className = item.getResolveInfo().activityInfo.name;
            ComponentName componentName = new ComponentName(packageName, className);
            Intent intent = new Intent();
            intent.setComponent(componentName);
            activity.startActivity(intent);
            return;

        }

        // Any type without a case here does nothing.
        switch (item.getType()) {
            case 2:
                // This proceeds only after the login check passes. The cast requires the
                // activity's parent to be a MainActivity.
                if (LoginTools.checkLogin(activity, 1)) {
                    ((MainActivity) activity.getParent()).switchToMainPage();
                }
                break;

            case 19:
                ToolLauncher.getInstance().launchItem(activity, 32);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "OTA_UPGRADE");
                break;

            case 23:
                ToolLauncher.getInstance().launchItem(activity, 1024);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "CALCULATOR");
                break;

            case 7:
                // The file manager opens through its own launcher method rather than launchItem.
                ToolLauncher.getInstance().openFileManager(activity);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "FILE_EXPLORER");

                break;

            case 18:
                ToolLauncher.getInstance().launchItem(activity, 16);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "ALBUM");
                break;

            // Browser, types 4 and 6 and the three help cases record no tracking event.
            case 3:
                ToolLauncher.getInstance().launchItem(activity, 8192);
                break;
            case 4:
                ToolLauncher.getInstance().launchItem(activity, 1048576);
                break;

            case 16:
                ToolLauncher.getInstance().launchItem(activity, 536870912);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "WALLET");

                break;

            case 17:
                ToolLauncher.getInstance().launchItem(activity, 128);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "EMAIL");

                break;

            case 8:
                ToolLauncher.getInstance().openScreenRecorder(activity);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "DU_RECORDER");

                break;

            case 20:
                ToolLauncher.getInstance().openVideoPlayer(activity);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "VIDEO_PLAYER");

                break;

            case 21:
                ToolLauncher.getInstance().launchItem(activity, 256);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "FACEBOOK");

                break;

            case 22:
                ToolLauncher.getInstance().launchItem(activity, 512);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "GMS_APPLICATION");

                break;

            case 24:
                ToolLauncher.getInstance().launchItem(activity, 96);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "BATTERY_MONITOR");

                break;

            case 25:
                // Types 20 and 25 open the same video player and differ only in the event name
                // they track.
                ToolLauncher.getInstance().openVideoPlayer(activity);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "MXPLAYER");

                break;

            case 51:
                ToolLauncher.getInstance().launchItem(activity, 24);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "SYSTEM_SETTING");

                break;
            case 9:
                ToolLauncher.getInstance().launchItem(activity, 4);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "TEAM_VIEWER");

                break;
            case 39:
                ToolLauncher.getInstance().launchItem(activity, 786432);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "TEAM_VIEWER_CONTROL");

                break;

            // 音乐播放器
            case 50:
                ToolLauncher.getInstance().launchItem(activity, 1572864);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "MUSIC_PLAYER");

                break;

            // 谷歌翻译
            case 49:
                ToolLauncher.getInstance().launchItem(activity, 1536);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "GOOGLE_TRANSLATE");
                break;
            // 可测车型
            case 5:
                TestableModelsActivity.start(activity);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "可测车型");
                break;

            case 38:
                // Cases 38 and 37 cast the activity to BaseActivity, so callers must pass one for
                // these types.
                LoginHelper.refresh((BaseActivity)activity);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "BATULU");
                break;

            case 37:
                TechTrainNavigator.open((BaseActivity) activity);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "TECH_TRAIN");

                break;
            case 36:
                 AppUtils.startActivity(activity, RepairGuideActivity.class);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "REPAIR_GUIDE");
                break;

            case 35:
                InfoActivity.launch(activity, true);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "MAINTENCE");
                break;

            case 34:
                FittingSearchActivity.launch(activity);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "FITTINGS_SEARCH");

                break;
            case 33:
                ToolLauncher.getInstance().launchItem(activity, 4096);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "CALENDAR");

                break;
            case 41:
                openProductManual(activity);
                break;
            case 40:
                openQuickStart(activity);
                break;
            case 48:
                openCommonQuestions(activity);
                break;
            case 32:
                ToolLauncher.getInstance().launchItem(activity, 384);
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "OTA_WIRELESS_UPGRADE");
                break;
            case 6:
                ToolLauncher.getInstance().launchItem(activity, 268435456);
                break;
            case 52:
                // When AppUtils.isWebConsultation is true, a fixed news web page is opened through
                // DeviceUtils2; otherwise the in-app consultation screen opens. Tracking happens
                // either way.
                if (AppUtils.isWebConsultation(activity)) {
                    DeviceUtils2.openUri(activity, Uri.parse("http://www.vendor.example/news.aspx?FId=n2:2:2"));        //打开资讯网页
                }else {
                    ConsultationNavigator.open(activity);
                }
                ActionTracker.getInstance().track(AppUtils.getPageName(activity), "PRODUCT_CONSULTATION");
                break;
        }
    }

}
