/*
 * Builds a table of launchable tools keyed by int ids, keeps it, and turns an id into an Android
 * launch. loadItems fills a SparseArray once per instance: each ToolItem holds an icon, a title, a
 * target package and an optional activity class, and the target is chosen by device, build and
 * installed-app checks. createToolView turns some of the same ids into a home-screen tile.
 * launchItem records a tracking event, reads the stored entry, and starts it in one of four ways:
 * a browser URL, the still-image camera intent, a helper class, or an explicit or launcher intent.
 * The open methods pick the first installed candidate among several ids and pass it to launchItem,
 * so every path reads the same table and the device checks run only on the first loadItems call.
 */
package app.tools.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.tools.ToolVedioActivity;

import core.util.ToastUtils;
import app.config.DeviceUtils2;
import app.module.tools.bean.ToolItem;
import core.base.pro.module.wallet.helper.ExternalAppHelper;
import app.report2.ActionTracker;
import app.util2.AppUtils;
import app.util.StringUtil;
import app.home.item.HomeItemView;

/**
 * Holds one shared instance and the tool table that instance keeps; the ids used as keys must
 * match across loadItems, createToolView, launchItem and the open methods.
 */
public class ToolLauncher {
    /**
     * Set by getInstance on its first call; the class has the implicit public constructor, so
     * other code can still create separate instances, each with its own table.
     */
    public static ToolLauncher instance;
    /**
     * Tool table keyed by tool id, null until the first loadItems call. Once filled it is returned
     * as is, so apps installed later or changed device state never rebuild it.
     */
    public SparseArray<ToolItem> items = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ToolLauncher getInstance() {
        if (instance == null) {
            instance = new ToolLauncher();
        }
        return instance;
    }

    /**
     * Returns the stored table when there is one. Otherwise it creates one fresh ToolItem per id,
     * keeps the table and returns it. The context is used only during this first fill, to test
     * installed packages and look up drawables by name, so every choice below reflects the device
     * at that moment. An entry with an empty class name is launched later through the package's
     * launcher intent, not an explicit component.
     */
    public SparseArray<ToolItem> loadItems(Context context) {
        if (items != null)
            return items;
        // Every put below stores a newly created ToolItem, so no two keys share one object.
        items = new SparseArray<ToolItem>();
        // 创建实例对象
        ToolItem toolItem = null;
        // 示波器
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_oscilloscope);
        toolItem.setTitleResid(R.string.tool_item_name_oscillograph);
        toolItem.setPkgeName("com.renvenix.oscilloscope");
        toolItem.setClsName("com.renvenix.oscilloscope.OscilloscopeActivity");
        // Id 262144 also appears in createToolView, in launchItem's tracking switch and in
        // launchItem's list of ids it still tries to start when the app is missing, so any change
        // to it has to be made in all four places.
        items.put(262144, toolItem);
        // 1<<31
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_oscilloscope_o2_2);
        toolItem.setTitleResid(R.string.oscilloscope_name3);
        toolItem.setPkgeName("com.renvenix.scope");
        // The empty class name makes launchItem open this package through its launcher intent.
        toolItem.setClsName("");
        // Integer.MIN_VALUE is an ordinary SparseArray key; createToolView and launchItem match it
        // with the same constant.
        items.put(Integer.MIN_VALUE, toolItem);
        // 新示波器
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_oscilloscope_new);
        // The title here depends on the edition check, but createToolView shows oscilloscope_name2
        // for id 25165824 whatever the edition.
        toolItem.setTitleResid(GDApplication.isMaxEdition() ? R.string.tool_item_name_max4cscope : R.string.oscilloscope_name2);
        toolItem.setPkgeName("com.micsig.tbook.tbookscope");
        toolItem.setClsName("");
        items.put(25165824, toolItem);

        // 新能源示波器
        toolItem = new ToolItem();
        // This drawable comes from the core module's R class, not the app's own R.
        toolItem.setImageResid(com.launch.core.R.drawable.tools_oscilloscope_newenery);
        toolItem.setTitleResid(R.string.oscilloscope_newenery);
        toolItem.setPkgeName("com.renvenix.xxoscilloscope");
        toolItem.setClsName("com.newchip.oscilloscope.ActivityMain");
        // SparseArray keeps its keys sorted, so negative ids come first in index order, but get by
        // key is unaffected.
        items.put(-1073741824, toolItem);
        // 传感器
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_sensor);
        toolItem.setTitleResid(R.string.tool_item_name_sensor);
        toolItem.setPkgeName("com.renvenix.sensor");
        toolItem.setClsName("com.renvenix.sensor.SensorActivity");
        // Ids 2097152, 6291456 and 201326592 share one icon and one title; only the target package
        // and class differ.
        items.put(2097152, toolItem);
        //[新]传感器

        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_sensor);
        toolItem.setTitleResid(R.string.tool_item_name_sensor);
        toolItem.setPkgeName("com.renvenix.signal");
        toolItem.setClsName("com.renvenix.activity.CgqActivity");
        // The same package as id 201326592, but here an explicit activity is started instead of
        // the launcher entry.
        items.put(6291456, toolItem);

        //  SIGNAL
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_sensor);
        toolItem.setTitleResid(R.string.tool_item_name_sensor);
        toolItem.setPkgeName("com.renvenix.signal");
        toolItem.setClsName("");
        // No class name, so launchItem opens this package's default launcher activity.
        items.put(201326592, toolItem);

        // 万用表
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_multimeter);
        toolItem.setTitleResid(R.string.tool_item_name_multimeter);
        toolItem.setPkgeName("com.renvenix.sensor");
        toolItem.setClsName("com.renvenix.multimeter.MultimeterActivity");
        // This activity lives in the same package as sensor id 2097152, so launchItem's install
        // check for both ids tests that one package.
        items.put(4194304, toolItem);
        // 万用表
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_multimeter);
        toolItem.setTitleResid(R.string.tool_item_name_multimeter);
        toolItem.setPkgeName("com.renvenix.signal");
        toolItem.setClsName("com.renvenix.activity.WybActivity");
        items.put(12582912, toolItem);

        // 新能源万用表
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_multimeter_newenery);
        toolItem.setTitleResid(R.string.tool_item_name_multimeter_newenery);
        toolItem.setPkgeName("com.renvenix.multimeter");
        toolItem.setClsName("com.newchip.multimeter.ActivityWel");
        // Id 1610612736 gets an HV title swap in createToolView and its own tracking event in
        // launchItem.
        items.put(1610612736, toolItem);

        // 电池检测
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_batterycheck);
        toolItem.setTitleResid(R.string.tool_item_name_battery_detection);
        toolItem.setPkgeName("com.renvenix.batterytest");
        toolItem.setClsName("com.renvenix.batterytest.BatteryTestActivity");
        items.put(8388608, toolItem);
        // [新]电池检测
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_batterycheck);
        toolItem.setTitleResid(R.string.tool_item_name_battery_detection);
        toolItem.setPkgeName("com.topdon.btmobile.pros");
        toolItem.setClsName("com.topdon.btmobile.pros.SplashActivity");
        // Id 402653184 has a tracking event in launchItem but no tile case in createToolView.
        items.put(402653184, toolItem);
        //电流钳
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.current_clamp);
        toolItem.setTitleResid(R.string.current_clamp_name);
        toolItem.setPkgeName("com.renvenix.currentclamp");
        toolItem.setClsName("com.newclip.currentclamp.activity.WelActivity");
        // createToolView may swap this title for the HV one when the region or edition check is
        // true.
        items.put(805306368, toolItem);
        // [新]电池检测
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.selector_battery_check_new);
        toolItem.setTitleResid(R.string.tool_item_name_battery_detection_new);
        toolItem.setPkgeName("com.renvenix.battery");
        toolItem.setClsName("");
        // Id 3145728 is one of the ids launchItem still tries to start when its package is
        // missing, unless shouldSkipMissingApp says to stop.
        items.put(3145728, toolItem);
        // BST360电池検測器
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_bst360);
        // The title depends on the edition check, while createToolView always uses battery_name3
        // for id 50331648.
        toolItem.setTitleResid(GDApplication.isMaxEdition() ? R.string.tool_item_name_maxbattery : R.string.battery_name3);
        toolItem.setPkgeName("com.renvenix.bst360");
        toolItem.setClsName("");
        items.put(50331648, toolItem);

        // 内窥镜
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_endoscopy);
        toolItem.setTitleResid(R.string.tool_item_name_endoscope);
        // 使用UvcCamera去打开
        if (DeviceUtils2.isCodeauroraDevice() || GDApplication.isUvcEndoscopeModel() ||
                GDApplication.isUsbCameraModel() || GDApplication.isExternalCameraModel() || GDApplication.isUvcPhotoModel() ||
                DeviceUtils2.isUvcTablet() || DeviceUtils2.isIotFotaDevice() || GDApplication.isIotUvcModel() || GDApplication.isCameraModuleModel()
                || GDApplication.isUvcCameraModel() || AppUtils.isAppInstalled(context, "com.renvenix.uvccamera")||DeviceUtils2.isUvcHandheld()
                || GDApplication.isUvcLensModel()) {
            toolItem.setPkgeName("com.renvenix.uvccamera");
            toolItem.setClsName("com.renvenix.uvccamera.UvcCameraActivity");
        } else {
            // Fallback target. launchItem sees this package together with the CameraLauncher class
            // as a camera request and fires the still-image camera intent instead of this
            // component.
            toolItem.setPkgeName("com.android.gallery3d");
            toolItem.setClsName("com.android.camera.CameraLauncher");

        }
        // Id 524288 is in launchItem's list of ids it still tries to start when the package is
        // missing.
        items.put(524288, toolItem);



        // 拍照
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_photograph);
        toolItem.setTitleResid(R.string.tool_item_name_photograph);
        // Only the one model check picks the external camera app here. launchItem sends id 1048576
        // through the still-image camera intent in every case, so the package and class set here
        // only show up in its log line.
        if (GDApplication.isUvcPhotoModel()) {
            toolItem.setPkgeName("com.renvenix.uvccamera");
            toolItem.setClsName("com.renvenix.uvccamera.UvcCameraActivity");
        } else {
            if (DeviceUtils2.isCodeauroraDevice()) {
                toolItem.setPkgeName("org.codeaurora.snapcam");
            } else {
                toolItem.setPkgeName("com.android.gallery3d");
            }
            toolItem.setClsName("com.android.camera.CameraLauncher");
        }
        items.put(1048576, toolItem);
        // 浏览器
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_browser);
        toolItem.setTitleResid(R.string.tool_item_name_browser);
        // "browser" is a marker, not a real package: launchItem checks for it and opens a web page
        // with ACTION_VIEW instead.
        toolItem.setPkgeName("browser");
        toolItem.setClsName("browser");
        items.put(8192, toolItem);
        // 点火分析
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_ignition);
        toolItem.setTitleResid(R.string.tool_item_name_ignitionanalysis);
        toolItem.setPkgeName("com.renvenix.oscilloscope");
        // Ignition analysis shares its package with oscilloscope id 262144, so one install check
        // covers both.
        toolItem.setClsName("com.renvenix.ignition.IgnitionActivity");
        items.put(16777216, toolItem);
        // 系统文件管理器
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_file_explorer_normal);
        toolItem.setTitleResid(R.string.tool_item_name_file_explorer);
        // The branches are tried in order and the first match wins, so a device that passes this
        // first check never reaches the installed-app checks below. The model test uses contains,
        // so any Build.MODEL holding that string counts.
        if (DeviceUtils2.isHuaweiTablet() || Build.MODEL.contains("BZD-AL00")) {
            toolItem.setPkgeName("com.huawei.hidisk");
            toolItem.setClsName("com.huawei.hidisk.filemanager.FileManager");
        } else if (DeviceUtils2.isGoogleFilesDevice() || DeviceUtils2.isGoogleSearchDevice()) {
            // Within this branch the install check only chooses between two targets. The second
            // one is set without checking it, and launchItem then reports it as missing if it is
            // absent.
            if (AppUtils.isAppInstalled(context, "com.google.android.apps.nbu.files")) {
                toolItem.setPkgeName("com.google.android.apps.nbu.files");
                toolItem.setClsName("com.google.android.apps.nbu.files.home.HomeActivity");
            } else {
                toolItem.setPkgeName("com.google.android.googlequicksearchbox");
                toolItem.setClsName("com.google.android.apps.search.googleapp.activity.GoogleAppActivity");
            }
        } else if (AppUtils.isAppInstalled(context, "com.chaozhuo.filemanager")) {
            toolItem.setPkgeName("com.chaozhuo.filemanager");
            toolItem.setClsName("com.chaozhuo.filemanager.activities.MainActivity");
        } else if (AppUtils.isAppInstalled(context,"com.google.android.apps.nbu.files")) {
            toolItem.setPkgeName("com.google.android.apps.nbu.files");
            toolItem.setClsName("");
        }else if (AppUtils.isHonorDevice(context) || AppUtils.isHonorPad(context) || AppUtils.isHonorModel(context)) {  //荣耀
            toolItem.setPkgeName("com.huawei.filemanager");
            toolItem.setClsName("");
        } else if(AppUtils.isHuaweiDevice()){
            toolItem.setPkgeName("com.huawei.hidisk");
            toolItem.setClsName("com.huawei.hidisk.Main");
        } else if(AppUtils.isLenovoDevice()){
            toolItem.setPkgeName("com.lenovo.FileBrowser");
            toolItem.setClsName("com.lenovo.FileBrowser.activities.FileBrowserMain");
        } else {
            // Last resort when nothing above matches; it is chosen without an install check, so
            // launchItem decides what happens if it is absent.
            toolItem.setPkgeName("com.estrongs.android.pop");
            toolItem.setClsName("");
        }
        // openFileManager prefers id 49152 and uses this entry only when 49152's package is not
        // installed and this one is.
        items.put(134217728, toolItem);
        // ROM WeChat
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_wechat_normal);
        toolItem.setTitleResid(R.string.tool_item_name_wechat);
        toolItem.setPkgeName("com.tencent.mm");
        toolItem.setClsName("");
        // No class, so the package's launcher intent is used.
        items.put(268435456, toolItem);

        // Du Recorder 录屏应用打开
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_du_recorder_normal);
        toolItem.setTitleResid(R.string.tool_item_name_du_recorder);
        toolItem.setPkgeName("com.screeclibinvoke");
        toolItem.setClsName("");
        // Ids 8 and 24576 are tried third and fourth by openScreenRecorder, after 196608 and
        // 98304.
        items.put(8, toolItem);

        //Du Recorder_HW 录屏应用打开
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_du_recorder_normal);
        toolItem.setTitleResid(R.string.tool_item_name_du_recorder);
        toolItem.setPkgeName("com.screeclibinvokehw");
        toolItem.setClsName("");
        // A variant of id 8 with a different package; it is only reached when the three earlier
        // recorder candidates are absent.
        items.put(24576, toolItem);

        // team viewer
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_team_viewer_normal);
        toolItem.setTitleResid(R.string.tool_item_name_team_viewer);
        toolItem.setPkgeName("com.teamviewer.quicksupport.market");
        toolItem.setClsName("");
        // Launched through its launcher intent; launchItem tracks id 4 under its own event name.
        items.put(4, toolItem);

        // team viewer mobile
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_team_viewer_normal);
        toolItem.setTitleResid(R.string.tool_item_name_team_viewer);
        toolItem.setPkgeName("com.teamviewer.teamviewer.market.mobile");
        toolItem.setClsName("");
        // Id 786432 has its own tracking name in launchItem and is launched through the launcher
        // intent.
        items.put(786432, toolItem);

        // 钱包
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_wallet_normal);
        toolItem.setTitleResid(R.string.tool_item_name_wallet);
        toolItem.setPkgeName("com.launch.wallet");
        // launchItem never uses this package or class: it hands id 536870912 to ExternalAppHelper
        // before any install check.
        toolItem.setClsName("com.launch.wallet.ui.activity.common.LoginAndRegisterActivity");
        items.put(536870912, toolItem);

        // Email
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_mail_normal);
        toolItem.setTitleResid(R.string.tool_item_name_email);
        // The email package is chosen in this order: the edition check, then the model string,
        // then the three device checks, and otherwise the stock email package. The class stays
        // empty for every branch, so the launcher intent is always used.
        if (GDApplication.isMediatekPad() || GDApplication.isMediatekTablet()) {
            toolItem.setPkgeName("com.microsoft.office.outlook");
        } else if (Build.MODEL.contains("BZD-AL00")) {
            toolItem.setPkgeName("com.huawei.email");
        } else if(AppUtils.isHonorDevice(context) ||AppUtils.isHonorPad(context) ||AppUtils.isHonorModel(context)) {  //荣耀
            toolItem.setPkgeName("com.hihonor.email");
        }else {
            toolItem.setPkgeName("com.android.email");
        }
        toolItem.setClsName("");
        // Tracked as email in launchItem.
        items.put(128, toolItem);

        // Gmail
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_gmail_normal);
        toolItem.setTitleResid(R.string.tool_item_name_gmail);
        toolItem.setPkgeName("com.google.android.gm");
        toolItem.setClsName("com.google.android.gm.ConversationListActivityGmail");
        // Key 48 is put again further down; SparseArray.put keeps only the later ToolItem, so a
        // lookup of 48 gets that entry's icon.
        items.put(48, toolItem);
        // 相册
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_album_normal);
        toolItem.setTitleResid(R.string.tool_item_name_album);
        // The first check settles the outcome on its own. Installed apps are tested only in the
        // else branch, and its last fallback is set without any install check.
        if(DeviceUtils2.isCodeauroraDevice()){
            toolItem.setPkgeName("org.codeaurora.gallery");
            toolItem.setClsName("com.android.gallery3d.app.GalleryActivity");
        }else {
            if (DeviceUtils2.isHuaweiTablet() || Build.MODEL.contains("BZD-AL00")) {    // huawei
                toolItem.setPkgeName("com.android.gallery3d");
                toolItem.setClsName("com.huawei.gallery.app.GalleryMain");
            } else if (DeviceUtils2.isGoogleFilesDevice()) {
                if (AppUtils.isAppInstalled(context, "org.codeaurora.gallery")) {
                    toolItem.setPkgeName("org.codeaurora.gallery");
                    toolItem.setClsName("com.android.gallery3d.app.GalleryActivity");
                } else {
                    toolItem.setPkgeName("com.google.android.apps.photos");
                    toolItem.setClsName("com.google.android.apps.photos.home.HomeActivity");
                }
            } else if (AppUtils.isHonorDevice(context) || AppUtils.isHonorPad(context) || AppUtils.isHonorModel(context)) { //荣耀
                toolItem.setPkgeName("com.hihonor.photos");
                toolItem.setClsName("");
            } else if (AppUtils.isHuaweiDevice() || AppUtils.isHuaweiGalleryDevice()) {    // 华为
                toolItem.setPkgeName("com.android.gallery3d");
                toolItem.setClsName("com.android.gallery3d.app.Gallery");
            } else if (AppUtils.isAppInstalled(context,"com.google.android.apps.photos")) {
                toolItem.setPkgeName("com.google.android.apps.photos");
                toolItem.setClsName("com.google.android.apps.photos.home.HomeActivity");
            }else if (AppUtils.isAppInstalled(context, "org.codeaurora.gallery")) {
                toolItem.setPkgeName("org.codeaurora.gallery");
                toolItem.setClsName("com.android.gallery3d.app.GalleryActivity");
            } else {
                toolItem.setPkgeName("com.android.gallery3d");
                toolItem.setClsName("com.android.gallery3d.app.GalleryActivity");
            }
        }
        // Tracked as album in launchItem.
        items.put(16, toolItem);
        // OTA自动升级
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_ota_upgrade_normal);
        toolItem.setTitleResid(R.string.tool_item_name_ota_upgrade);
        // If any of these checks is true, the entry gets an explicit activity. Otherwise the other
        // package is opened through its launcher intent.
        if (GDApplication.isMediatekPad() || GDApplication.isMediatekTablet() || GDApplication.isIotUvcModel() ||
                GDApplication.isAbupdateOtaModel() || GDApplication.isFotaOtaModel() || GDApplication.isIotOtaDevice() || DeviceUtils2.isIotFotaDevice()) {
            toolItem.setPkgeName("com.abupdate.fota_demo_iot");
            toolItem.setClsName("com.abupdate.fota_demo_iot.view.activity.MainActivity");
        } else {
            toolItem.setPkgeName("com.renvenix.otaupgrade");
            toolItem.setClsName("");
        }
        items.put(32, toolItem);
        //Ota无线升级
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_ota_upgrade_normal);
        toolItem.setTitleResid(R.string.tool_item_name_ota_wireless_upgrade);
        // Wireless update target: the first matching device check decides, and the last branch is
        // the fallback with no install check.
        if (DeviceUtils2.isIotFotaDevice()) {
            toolItem.setPkgeName("com.abupdate.fota_demo_iot");
            toolItem.setClsName("com.abupdate.fota_demo_iot.view.activity.MainActivity");
        } else if (DeviceUtils2.isDyOtaDevice()) {
            toolItem.setPkgeName("com.dysoftware.update");
            toolItem.setClsName("com.dysoftware.update.GoogleOtaClient");
        } else {
            toolItem.setPkgeName("com.adups.fota");
            toolItem.setClsName("com.adups.fota.GoogleOtaClient");
        }
        // infoTemp is the same object as toolItem, not a copy; the log line only records which
        // package was chosen.
        ToolItem infoTemp=toolItem;
        Log.d("jdoe","infoTemp   "+infoTemp.getPkgeName());
        // Tracked as wireless upgrade in launchItem, separately from id 32.
        items.put(384, toolItem);

        // 视频播放器
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_video_player_normal);
        toolItem.setTitleResid(R.string.tool_item_name_video_player);
        // If this package is installed it wins over every model check below. Otherwise only model
        // checks decide, and no further install check is made.
        if (AppUtils.isAppInstalled(context, "com.google.android.videos")) {
            toolItem.setPkgeName("com.google.android.videos");
            toolItem.setClsName("");
        } else {
            if (GDApplication.isMediatekPad() || GDApplication.isMediatekTablet()) {
                toolItem.setPkgeName("com.mediatek.videoplayer");
                toolItem.setClsName("com.mediatek.videoplayer.MovieListActivity");
            } else {
                // The stock player is used only when the stock-apps check is true and the
                // player-model check is false. For example, stock-apps true with player-model true
                // falls through to the other player package.
                if (GDApplication.isStockAppsModel() && !GDApplication.isMxPlayerModel()) {
                    toolItem.setPkgeName("com.android.music");
                    toolItem.setClsName("com.android.music.VideoBrowserActivity");
                } else {
                    toolItem.setPkgeName("com.mxtech.videoplayer.ad");
                    toolItem.setClsName("");
                }
            }
        }
        // openVideoPlayer tries this id first, then 192, then 393216, and falls back to 64.
        items.put(64, toolItem);
        // facebook
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_facebook_normal);
        toolItem.setTitleResid(R.string.tool_item_name_facebook);
        toolItem.setPkgeName("com.facebook.katana");
        toolItem.setClsName("");
        // Launched through its launcher intent; tracked in launchItem.
        items.put(256, toolItem);
        // GMS 应用包
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_gms_application_normal);
        toolItem.setTitleResid(R.string.tool_item_name_gms_application);
        toolItem.setPkgeName("com.google.android.gms");
        toolItem.setClsName("");
        // Tracked in launchItem under its own event name.
        items.put(512, toolItem);
        // 计算器
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_calculator_normal);
        toolItem.setTitleResid(R.string.tool_item_name_calculator);
        // Both branches leave the class empty, so only the package differs between device types.
        if(AppUtils.isHonorDevice(context) ||AppUtils.isHonorPad(context) ||AppUtils.isHonorModel(context)) {  //荣耀
            toolItem.setPkgeName("com.hihonor.calculator");
        } else {
            toolItem.setPkgeName("com.android.calculator2");
        }
        toolItem.setClsName("");
        items.put(1024, toolItem);
        // 记事本
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_memo_normal);
        toolItem.setTitleResid(R.string.tool_item_name_memo);
        toolItem.setPkgeName("com.example.android.notepad");
        toolItem.setClsName("");
        items.put(2048, toolItem);
        // 日历
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_calendar_normal);
        toolItem.setTitleResid(R.string.tool_item_name_calendar);

        // Both conditions must hold for the stock calendar. If either fails, the other calendar
        // package is used without checking that it is installed.
        if (GDApplication.isStockAppsModel() && AppUtils.isAppInstalled(context, "com.android.calendar")) {
            toolItem.setPkgeName("com.android.calendar");
        } else {
            toolItem.setPkgeName("com.google.android.calendar");
        }
        toolItem.setClsName("");
        items.put(4096, toolItem);
        // 石英钟
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_clock_normal);
        toolItem.setTitleResid(R.string.tool_item_name_clock);
        toolItem.setPkgeName("com.android.deskclock");
        toolItem.setClsName("");
        // No tracking case exists in launchItem for ids 6, 12 and 2048; they go straight to the
        // install check and launch.
        items.put(6, toolItem);
        // 中文输入法
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_typewriting_normal);
        toolItem.setTitleResid(R.string.tool_item_name_typewriting);
        toolItem.setPkgeName("com.google.android.inputmethod.pinyin");
        toolItem.setClsName("");
        // Id 12 is launched through its launcher intent.
        items.put(12, toolItem);
        // 系统设置
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_system_setting_normal);
        toolItem.setTitleResid(R.string.tool_item_name_system_setting);
        // Custom settings are used only when the custom-settings check is true, the stock-settings
        // device check is false, and it is not the case that the model equals the string shown
        // (ignoring case) while the legacy-firmware check is true.
        if (GDApplication.isCustomSettingsModel() && !DeviceUtils2.isStockSettingsDevice() &&
                !("PADIIIS_4G".equalsIgnoreCase(Build.MODEL) && AppUtils.isLegacySettingsFirmware(context))) {
            toolItem.setPkgeName("com.bsk.settings");
            toolItem.setClsName("com.bsk.settings.MainActivity");
        } else if (DeviceUtils2.isHuaweiTablet()) {
            toolItem.setPkgeName("com.android.settings");
            toolItem.setClsName("com.android.settings.HWSettings");
        } else if(AppUtils.isHonorDevice(context) ||AppUtils.isHonorPad(context) ||AppUtils.isHonorModel(context)) {  //荣耀
            // Same package as the last branch but with no class, so the launcher intent is used
            // instead of the explicit activity.
            toolItem.setPkgeName("com.android.settings");
            toolItem.setClsName("");
        }else {
            toolItem.setPkgeName("com.android.settings");
            toolItem.setClsName("com.android.settings.Settings");
        }
        // On devices whose Build.MODEL contains the model string that launchItem tests, id 24
        // ignores this entry and opens ACTION_SETTINGS instead.
        items.put(24, toolItem);


        // 电池监测
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_battery_monitor_normal);
        toolItem.setTitleResid(R.string.tool_item_name_battery_monitor);
        toolItem.setPkgeName("");
        toolItem.setClsName("");
        // Tracked in launchItem, but outside the list of ids it still tries to launch when
        // missing.
        items.put(96, toolItem);
        // mxplayer
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_mxplayer_normal);
        toolItem.setTitleResid(R.string.tool_item_name_mxplayer);
        toolItem.setPkgeName("com.mxtech.videoplayer.ad");
        toolItem.setClsName("");
        // Same package as the last fallback of id 64; openVideoPlayer checks it second.
        items.put(192, toolItem);
        // google_keyboard
        toolItem = new ToolItem();
        // From here several entries reuse the wallet drawable as their icon.
        toolItem.setImageResid(com.launch.core.R.drawable.tools_wallet_normal);
        toolItem.setTitleResid(R.string.tool_item_name_google_keyboard);
        toolItem.setPkgeName("com.google.android.inputmethod.latin");
        toolItem.setClsName("");
        items.put(768, toolItem);
        // Google翻译
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.tools_google_translate_normal);
        toolItem.setTitleResid(R.string.tool_item_name_google_translate);
        toolItem.setPkgeName("com.google.android.apps.translate");
        toolItem.setClsName("");
        items.put(1536, toolItem);
        // Google Team Viewer
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_wallet_normal);
        toolItem.setTitleResid(R.string.tool_item_name_google_team_viewer_add_on);
        toolItem.setPkgeName("com.teamviewer.quicksupport.addon.aosp");
        toolItem.setClsName("");
        items.put(3072, toolItem);
        // ADOBE ACROBAT
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_wallet_normal);
        toolItem.setTitleResid(R.string.tool_item_name_adobe_acrobat);
        toolItem.setPkgeName("com.adobe.reader");
        toolItem.setClsName("com.adobe.reader.AdobeReader");
        // Explicit activity, so the ACTION_MAIN component route in launchItem applies.
        items.put(6144, toolItem);
        // Gmail
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_wallet_normal);
        toolItem.setTitleResid(R.string.tool_item_name_gmail);
        toolItem.setPkgeName("com.google.android.gm");
        toolItem.setClsName("com.google.android.gm.ConversationListActivityGmail");
        // This replaces the earlier entry for key 48, so this icon and ToolItem are what
        // launchItem and any other reader get.
        items.put(48, toolItem);
        // GDRIVE
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_wallet_normal);
        toolItem.setTitleResid(R.string.tool_item_name_google_gdrive);
        toolItem.setPkgeName("com.google.android.apps.docs");
        toolItem.setClsName("");
        items.put(12288, toolItem);
        // 文件管理器
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_wallet_normal);
        toolItem.setTitleResid(R.string.tool_item_name_file_explorer);
        // openFileManager prefers this entry. If its package is missing, launchItem shows
        // tips_not_installed2 for id 49152 and stops without launching.
        toolItem.setPkgeName("com.renvenix.x431pro.tools.filemanager");
        toolItem.setClsName("");
        items.put(49152, toolItem);
        // files 文件管理器
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_wallet_normal);
        toolItem.setTitleResid(R.string.tool_item_name_files);
        toolItem.setPkgeName("com.lenovo.FileBrowser");
        toolItem.setClsName("");
        // Third choice in openFileManager, used only when the two earlier packages are missing and
        // this one is installed.
        items.put(3, toolItem);
        // screen recorder
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_wallet_normal);
        toolItem.setTitleResid(R.string.tool_item_name_du_recorder);
        toolItem.setPkgeName("com.duapps.recorder");
        toolItem.setClsName("");
        // Second choice in openScreenRecorder.
        items.put(98304, toolItem);
        // Screen Cast
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_wallet_normal);
        toolItem.setTitleResid(R.string.tool_item_name_du_recorder);
        toolItem.setPkgeName("com.renvenix.x431pro.tools.screencast");
        toolItem.setClsName("");
        // First choice and final fallback in openScreenRecorder; when it is missing, launchItem
        // handles id 196608 like 49152: it shows tips_not_installed2 and stops.
        items.put(196608, toolItem);
        // fireplayer
        toolItem = new ToolItem();
        toolItem.setImageResid(com.launch.core.R.drawable.tools_video_player_normal);
        toolItem.setTitleResid(R.string.tool_item_name_video_player);
        toolItem.setPkgeName("com.softwinner.fireplayer");
        toolItem.setClsName("");
        // Third choice in openVideoPlayer.
        items.put(393216, toolItem);
        // 音乐播放
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.music_player);
        toolItem.setTitleResid(R.string.music_player);
        toolItem.setPkgeName("com.android.music");
        toolItem.setClsName("");
        items.put(1572864, toolItem);

        // MAX_HUB
        toolItem = new ToolItem();
        toolItem.setImageResid(R.drawable.music_player);
        toolItem.setTitleResid(R.string.tool_item_name_maxhub);
        toolItem.setPkgeName("com.cvte.maxhub.maxhubmobile");
        toolItem.setClsName("com.cvte.maxhub.mobile.modules.devices.DeviceActivity");
        // Shares the music player icon; tracked in launchItem.
        items.put(100663296, toolItem);

        //ietm_gw
        toolItem = new ToolItem();
        // Resources.getIdentifier looks the drawable up by name in this app's package at run time
        // and returns 0 when there is no such drawable, so this icon id may be 0.
        toolItem.setImageResid(context.getResources().getIdentifier("tools_ietm_gw", "drawable", context.getPackageName()));
        toolItem.setTitleResid(R.string.tool_ietm);
        toolItem.setPkgeName("com.guorui.ietm");
        toolItem.setClsName("com.guorui.ietm.LauncherActivity");
        items.put(10, toolItem);
        // insulation tester
        toolItem = new ToolItem();
        // Looked up by name the same way, with the same 0 result if the drawable is absent.
        toolItem.setImageResid(context.getResources().getIdentifier("es200_insulation", "drawable", context.getPackageName()));
        toolItem.setTitleResid(R.string.es200_insulation_common);
        toolItem.setPkgeName("com.newchip.salaunch.insulationtester");
        toolItem.setClsName("com.power.insulationtester.ui.main.MainActivity");
        items.put(20, toolItem);

        // The same array object is returned on every later call, so callers see one shared,
        // mutable table.
        return items;
    }

    /**
     * 创建单独的工具项视图
     */
    public HomeItemView createToolView(final Activity context, int toolType) {
        // Margin dimension in pixels, cut to int by the cast, passed with weight 1.0 to
        // setLayoutWeight.
        int landHLR = (int) context.getResources().getDimension(R.dimen.home_page_item_margin_value);
        // Default icon kept by cases that set none, such as 12582912 and 6291456.
        int icon = R.drawable.tools_sensor_new;
        int title = 0;
        // Code handed to ToolVedioActivity as its url when the tile's video listener fires; case
        // 8388608 sets none, so it stays empty there.
        String l = "";

        // Only the instrument ids have cases; every other id goes to default.
        switch (toolType) {
            case 262144: {     // 示波器
                // Under the HV edition the blue drawable is looked up by name, which gives 0 if it
                // is not in this package.
                if (GDApplication.isHvEdition()) {
                    icon = context.getResources().getIdentifier("tools_oscilloscope_blue", "drawable", context.getPackageName());
                } else {
                    icon = R.drawable.tools_oscilloscope_normal;
                }
                title = R.string.tool_item_name_oscillograph;
                l = "T1";
                break;
            }
            case 2097152: // 传感器
                icon = R.drawable.tools_sensor_old;
                title = R.string.sensor_name1;
                l = "T2";
                break;
            case 4194304: {       // 万用表
                icon = R.drawable.tools_sensor_old;
                title = R.string.multimeter_name1;
                l = "T3";
                break;
            }
            case 8388608: {        // 电池测试
                icon = R.drawable.tools_multimeter_old;
                title = R.string.battery_name1;
                break;
            }
            case 16777216: {       // 点火分析
                icon = R.drawable.tools_ignition_normal;
                title = R.string.tool_item_name_ignitionanalysis;
                l = "T5";
                break;
            }
            // The title is set before the icon here, unlike the cases above; the order has no
            // effect.
            case 3145728:   // 新电池测试
                title = R.string.battery_name2;
                icon = R.drawable.tools_multimeter_new;
                l = "T4";
                break;

            case 12582912:     // 新万用表
                title = R.string.multimeter_name2;
                l = "T7";
                break;

            case 6291456:  // 新传感器（信号源）
                title = R.string.sensor_name2;
                l = "T6";
                break;
            case 25165824:   // 新示波器
                icon = R.drawable.tools_oscilloscope_new;
                title = R.string.oscilloscope_name2;
                l = "T8";
                break;
            // Uses battery_name3 whatever the edition, unlike the title loadItems picks for this
            // id.
            case 50331648:
                title = R.string.battery_name3;
                icon = R.drawable.tools_bst360;
                l = "T9";
                break;
            case 805306368:
                title = R.string.current_clamp_name;
                // Either the region check or the edition check swaps in the HV title; the icon
                // stays the same.
                if (AppUtils.isHvRegion(context) || GDApplication.isHvEdition()) {
                    title = R.string.hv_current_clamp;
                }
                icon = com.launch.core.R.drawable.current_clamp;
                l = "T10";
                break;
            // Same HV title swap as id 805306368, here for the oscilloscope.
            case -1073741824:{
                title = R.string.oscilloscope_newenery;
                if (AppUtils.isHvRegion(context)||GDApplication.isHvEdition()){
                    title = R.string.hv_oscilloscope;
                }
                icon = com.launch.core.R.drawable.tools_oscilloscope_newenery;
                l = "T11";
            }
                break;
            case 1610612736:
                 title = R.string.tool_item_name_multimeter_newenery;
                if (AppUtils.isHvRegion(context)||GDApplication.isHvEdition()){
                    title = R.string.hv_multimeter;
                }
                icon = com.launch.core.R.drawable.tools_multimeter_newenery;
                l = "T12";
                break;

            // Matches the Integer.MIN_VALUE key that loadItems stores.
            case Integer.MIN_VALUE: // OSC_O2_2
                title = R.string.oscilloscope_name3;
                icon = R.drawable.tools_oscilloscope_o2_2;
                l = "T13";
                break;

            default:
                title = 0;
                icon = 0;
                break;
        }
        // Copied into finals because the anonymous listener can only capture effectively final
        // locals, and l is reassigned in the switch.
        final String url = l;
        // The title string is resolved once here from the chosen case's resource id, so the click
        // handler reuses the same text.
        final String titleText = context.getString(title);
        // The builder calls run in order on a new view; the chain ends with
        // setVideoVisible(false), and its result is what this method returns.
        return new HomeItemView(context).setup(context).setIconResource(icon).
                setTitleText(titleText).setLayoutWeight(1.0f, landHLR).
                setVideoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts ToolVedioActivity with this tile's code and resolved title; the
                        // Activity is captured from the method parameter.
                        ToolVedioActivity.start(context, url, titleText);
                    }
                }).setVideoVisible(false);
    }

    /**
     * Launches the first installed package among ids 49152, 134217728 and 3, checked in that
     * order. With none installed it falls back to 49152, which launchItem answers with the
     * tips_not_installed2 toast and no launch.
     */
    public void openFileManager(Context context) {

        // Loads or reuses the table; loadItems always puts all three keys read below.
        SparseArray<ToolItem> fileManagerItems = loadItems(context);
        int itemId = 0;
        ToolItem systemFileManager = fileManagerItems.get(134217728);
        ToolItem fileManagerApp = fileManagerItems.get(49152);
        ToolItem fileManagerAppFiles = fileManagerItems.get(3);

        if (AppUtils.isAppInstalled(context, fileManagerApp.getPkgeName())) {
            itemId = 49152;
        } else if (AppUtils.isAppInstalled(context, systemFileManager.getPkgeName())) {
            itemId = 134217728;
        } else if (AppUtils.isAppInstalled(context, fileManagerAppFiles.getPkgeName())) {
            itemId = 3;
        } else {
            itemId = 49152;
        }
        launchItem(context, itemId);
    }

    /**
     * Checks recorder ids 196608, 98304, 8 and 24576 in that order and launches the first whose
     * package is installed. If none is installed it falls back to 196608, which launchItem handles
     * with the tips_not_installed2 toast and a return.
     */
    public void openScreenRecorder(Context context) {
        SparseArray<ToolItem> fileManagerItems = loadItems(context);
        int itemId = 0;
        ToolItem screenRecorder = fileManagerItems.get(8);
        ToolItem screenRecorderHW = fileManagerItems.get(24576);
        ToolItem screenRecorderNew = fileManagerItems.get(98304);
        ToolItem screenRecorderNewCast = fileManagerItems.get(196608);

        if (AppUtils.isAppInstalled(context, screenRecorderNewCast.getPkgeName())) {
            itemId = 196608;
        } else if (AppUtils.isAppInstalled(context, screenRecorderNew.getPkgeName())) {
            itemId = 98304;
        } else if (AppUtils.isAppInstalled(context, screenRecorder.getPkgeName())) {
            itemId = 8;
        } else if (AppUtils.isAppInstalled(context, screenRecorderHW.getPkgeName())) {
            itemId = 24576;
        } else {
            itemId = 196608;
        }
        launchItem(context, itemId);
    }

    /**
     * Tries ids 64, 192 and 393216 in order and falls back to 64. In that fallback launchItem
     * shows tips_not_installed and then returns, because 64 is not among the ids it launches when
     * missing, whichever way shouldSkipMissingApp answers.
     */
    public void openVideoPlayer(Context context) {
        SparseArray<ToolItem> info = loadItems(context);
        int id;
        ToolItem videoPlayer = info.get(64);
        ToolItem mxPlayer = info.get(192);
        ToolItem firePlayer = info.get(393216);
        if (AppUtils.isAppInstalled(context, videoPlayer.getPkgeName())) {
            id = 64;
        } else if (AppUtils.isAppInstalled(context, mxPlayer.getPkgeName())) {
            id = 192;
        } else if (AppUtils.isAppInstalled(context, firePlayer.getPkgeName())) {
            id = 393216;
        } else {
            id = 64;
        }
        launchItem(context, id);
    }

    /**
     * Records a tracking event for known ids, then reads the stored entry for itemId and starts it
     * by the first route that applies: the browser marker, the camera test, the wallet id, the
     * settings model case, or the install check followed by a launcher or explicit intent.
     */
    public void launchItem(final Context context, final int itemId) {

        // Tracking runs before any install check or launch, so an event is logged even when the
        // app turns out to be missing. Ids without a case, such as 64 or 49152, log nothing.
        switch (itemId) {
            case 262144:    // 示波器
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "示波器");
                break;
            case 50331648:
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "BST360");
                break;
            case 805306368:
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "电流钳");
                break;
            case 2097152:  // 传感器
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "传感器");
                break;
            case 4194304: // 万用表
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "万用表");
                break;
            case 8388608: // 电瓶检测
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "电瓶检测");
                break;
            case 16777216:  // 点火分析
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "点火分析");
                break;
            case 3145728:  //新电池测试
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "新电瓶检测");
                break;
            case 12582912: // 新万用表
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "新万用表");
                break;
            case 6291456: // 新传感器
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "新传感器");
                break;
            case 25165824: // 新示波器
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "新示波器");
                break;
            case 402653184: // 新电瓶检测 客供
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "新电瓶检测(客供)");
                break;
            case -1073741824:{
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context),"新能源示波器");
            }
            break;
            case 1610612736:{
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context),"新能源万用表");
            }
            break;

            case Integer.MIN_VALUE: {
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "OSC_O2_2");
            }
            break;
            /************************************** 工具分隔线 **************************************/


            case 524288: // 内窥镜
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "内窥镜");
                break;
            case 1048576: // 拍照
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "拍照");
                break;
            case 8192:  // 浏览器
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "浏览器");
                break;
            case 786432: // Viewer Mobile
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "QuickSupport CONTROL");
                break;
            case 4: // Team Viewer
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "Team Viewer");
                break;
            case 536870912: // 钱包
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "钱包");
                break;
            case 128: // 邮件
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "邮件");
                break;
            case 48: // Gmail
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "Gmail");
                break;
            case 16: // 相册
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "相册");
                break;
            case 32: // OTA自动升级 有线升级
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "ota升级");
                break;
            case 384: // OTA 无线升级软件
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "无线升级");
                break;
            case 256: // facebook
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "FACEBOOK");
                break;
            case 512: // GMS应用包
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "GMS应用包");
                break;
            case 1024: // 计算器
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "计算器");
                break;
            case 4096: // 日历
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "日历");
                break;
            case 24: // 系统设置
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "系统设置");
                break;
            case 96: // 电池监测
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "电池监测");
                break;
            case 768: // Gboard
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "Gboard");
                break;
            case 1536: // GOOGLE翻译
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "google翻译");
                break;
            case 6144: // ADOBE ACROBAT
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "ADOBE_ACROBAT");
                break;
            case 12288: // GDRIVE
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "GDRIVE");
                break;
            case 1572864: // 音乐播放
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "音乐播放器");
                break;
            case 100663296: // MAX_HUB
                ActionTracker.getInstance().trackEvent(AppUtils.getTrackingId(context), "MAX_HUB");
                break;
        }
        // Reads from the same table that loadItems keeps, building it first if needed.
        ToolItem info = loadItems(context).get(itemId);
        Log.d("asmith", "comp:" + info.getPkgeName() + " " + info.getClsName());
        Intent intent = new Intent();
        // The browser marker from id 8192. The URL comes from the first matching region or build
        // check, and any exception from startActivity is printed, not thrown.
        if ("browser".equals(info.getPkgeName())) {
            try {
                intent.setAction(Intent.ACTION_VIEW);
                // Every branch below assigns content_url again, so this first value is always
                // replaced.
                Uri content_url = Uri.parse("https://service-portal.example/");
                if (GDApplication.isMediatekPad()) {
                    content_url = Uri.parse("https://service-portal.example/");
                } else if (AppUtils.isEuropeRegion(context)) {
                    content_url = Uri.parse("http://eu-dealer.example");
                } else if (GDApplication.isCalibrationPartnerBuild()) {
                    content_url = Uri.parse("https://calibration.example/");
                } else if (AppUtils.isBrandSiteRegion(context) || AppUtils.isBrandSiteDevice(context)) {
                    content_url = Uri.parse("http://brand-site.example");
                } else if (AppUtils.isUkRegion(context)) {
                    content_url = Uri.parse("https://uk-partner.example/");
                } else if (AppUtils.isUsRegion(context)) {
                    content_url = Uri.parse("http://us-dealer.example");
                } else if (GDApplication.isAustraliaRegion()) {
                    content_url = Uri.parse("https://au-dealer.example/home");
                } else if (GDApplication.isToolDealerBuild()) {
                    content_url = Uri.parse("https://tool-dealer.example/diagnostics/");
                } else
                    content_url = Uri.parse("https://service-portal.example/");
                intent.setData(content_url);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("com.android.gallery3d".equals(
                info.getPkgeName()) && "com.android.camera.CameraLauncher".equals(info.getClsName()) || itemId == 1048576) {
            // && binds tighter than ||, so this branch runs for the CameraLauncher entry in the
            // gallery package (the endoscope and photo fallbacks) and for id 1048576 whatever its
            // package.
            try {
                context.startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The wallet id skips the install check and ignores the stored package and class.
            if (itemId == 536870912) {
                ExternalAppHelper appHelper = new ExternalAppHelper(context);
                appHelper.launch();
                return;
            }
            // Only id 24 on a model containing this string uses the platform settings action.
            // Unlike the launches below, this call is not inside the try block.
            if (Build.MODEL.contains("BZD-AL00") && itemId == 24) {
                Intent intent2 = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(intent2);
                return;
            }
            try {
                Log.d("bjones", info.getPkgeName() + "  isExist : " + AppUtils.isAppInstalled(context, info.getPkgeName()));
                // Missing-package handling: ids 196608 and 49152 get their own message and stop.
                // Every other id gets tips_not_installed and then either stops or, for the seven
                // ids listed below, goes on to the launch.
                if (!AppUtils.isAppInstalled(context, info.getPkgeName())) {
                    if (itemId == 196608 || itemId == 49152) {
                        // The tool's title is formatted into the message, so the title resource id
                        // must be valid.
                        ToastUtils.show(context
                                , String.format(context.getResources().getString(R.string.tips_not_installed2),
                                        context.getResources().getString(info.getTitleResid())));
                        return;
                    }
                    ToastUtils.show(context
                            , String.format(context.getResources().getString(R.string.tips_not_installed),
                                    context.getResources().getString(info.getTitleResid())));

                    // When shouldSkipMissingApp is true, even the listed ids stop here after the
                    // toast.
                    if (AppUtils.shouldSkipMissingApp(context)) {
                        return;
                    } else {
                        // 以下工具未安装时仍尝试启动
                        if (itemId != 262144
                                && itemId != 524288
                                && itemId != 2097152
                                && itemId != 4194304
                                && itemId != 8388608
                                && itemId != 3145728//新电池测试
                                && itemId != 16777216)
                            return;
                    }
                }

                // No class name means the package's launcher intent. getLaunchIntentForPackage
                // returns null when the package has no launch entry, and any exception
                // startActivity throws then is caught below.
                if (StringUtil.isEmpty(info.getClsName())) {
                    context.startActivity(context.getPackageManager().getLaunchIntentForPackage(info.getPkgeName()));
                    return;
                }

                // Explicit component with ACTION_MAIN, so the package and class set in loadItems
                // must match an activity the target app lets others start.
                intent.setComponent(new ComponentName(info.getPkgeName(), info.getClsName()));
                intent.setAction(Intent.ACTION_MAIN);
                // NEW_TASK is added for every package except the battery, sensor and signal
                // packages named here. Those start in the caller's task, which works only from an
                // Activity context; from any other context the exception is caught and printed.
                if (!("com.renvenix.batterytest".equals(info.getPkgeName()) || "com.renvenix.battery".equals(info.getPkgeName())
                        || "com.renvenix.sensor".equals(info.getPkgeName()) || "com.renvenix.signal".equals(info.getPkgeName())
                        || "com.renvenix.sensor".equals(info.getPkgeName()) || "com.renvenix.signal".equals(info.getPkgeName())))
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens url with ACTION_VIEW. There is no catch here, so if no app handles the URI, the
     * ActivityNotFoundException reaches the caller; Uri.parse does not validate the string.
     */
    public void openUrl(Context contxt, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        contxt.startActivity(intent);
    }

}
