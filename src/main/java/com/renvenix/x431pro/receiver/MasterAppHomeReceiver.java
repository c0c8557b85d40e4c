/*
 * Reacts to the master_app_home broadcast. When MainActivity's task is running and the home key is
 * enabled, it brings MainActivity forward, unless the Bluetooth upgrade or Bluetooth screen is
 * open, in which case it shows a tip instead. When MainActivity's task is not running, it launches
 * the welcome screen through its launcher component. Static flags keep the latest running-state
 * results and whether main may be launched; updateCanLaunchMain must run only after both running
 * flags are refreshed.
 */
package com.renvenix.x431pro.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import core.util.ToastUtils;
import app.util2.HomeKeyHelper;
import app.util2.AppUtils;

import java.util.List;

public class MasterAppHomeReceiver extends BroadcastReceiver {
    //蓝牙升级实际路径
    public final String downloadBinActivityName = "com.renvenix.x431pro.activity.bluetooth.DownloadBinActivity";
    //蓝牙实际路径
    public final String bluetoothActivityName = "com.renvenix.x431pro.activity.bluetooth.BluetoothActivity";
    /**
     * Static, so the result of the last home broadcast persists across receiver instances; it
     * stays false until a check runs.
     */
    public static boolean canLaunchMain = false;
    public static boolean isDownloadBinActivityRunning = false, isBluetoothActivityRunning = false;

    static public boolean isMainActivityRunning(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        ComponentName info = intent.resolveActivity(context.getPackageManager());
        if (info != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(10);
            // A null or empty task list makes the method return false.
            if (list != null && !list.isEmpty()) {
                for (ActivityManager.RunningTaskInfo taskInfo : list) {
                    if (taskInfo.baseActivity.equals(info)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean updateCanLaunchMain() {
        // True only when neither screen is running; for example, with only the Bluetooth screen
        // open it gives false.
        canLaunchMain = !(isDownloadBinActivityRunning || isBluetoothActivityRunning);
        return canLaunchMain;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.renvenix.intent.action.master_app_home")) {
            // When shouldIgnore is true, the broadcast is dropped with no effect.
            if (HomeKeyHelper.shouldIgnore(context)) {
            } else {
                if (isMainActivityRunning(context)) {
                    //Home键禁用
                    if (!HomeKeyHelper.isHomeKeyEnabled(context)) {
                        Log.d("bob", "Home键禁用");
                        ToastUtils.showWarning(context, R.string.app_home_disabled);
                        return;
                    }
                    // Both flags are refreshed before updateCanLaunchMain reads them; calling it
                    // earlier would use the previous broadcast's values.
                    isDownloadBinActivityRunning = AppUtils.isActivityRunning(context, downloadBinActivityName);
                    isBluetoothActivityRunning = AppUtils.isActivityRunning(context, bluetoothActivityName);
                    canLaunchMain = updateCanLaunchMain();
                    int toastMsgId = -1;
                    if (!canLaunchMain) {
                        // When both screens run, the upgrade screen is checked first, so its tip
                        // is the one shown.
                        if (isDownloadBinActivityRunning) {
                            toastMsgId = R.string.downlaodbin_update_tips;
                        } else if (isBluetoothActivityRunning) {
                            toastMsgId = R.string.bluetooth_tips;
                        } else {
                            //无法判定当前处于哪个界面,先跳出
                            return;
                        }
                        ToastUtils.showTip(context, toastMsgId);
                        return;
                    }
                    Log.d("bob", "调起MainActivity");
                    // The local broadcast, with extra masterApp=masterAppHome, goes only to
                    // receivers in this process and is sent just before MainActivity is started.
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                    Intent localIntent = new Intent();
                    localIntent.setAction("com.renvenix.intent.action.master_app_localBroadCastReceiver");
                    localIntent.putExtra("masterApp", "masterAppHome");
                    localBroadcastManager.sendBroadcast(localIntent);
                    Intent start_intent = new Intent();
                    start_intent.setClass(context, MainActivity.class);
                    // CLEAR_TOP removes any activities above an existing MainActivity in its task,
                    // so MainActivity ends up on top.
                    start_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(start_intent);
                } else {
                    //MainActivity已被关闭
                    Log.d("bob", "启动welcomActivity");
                    Intent start_intent = new Intent(Intent.ACTION_MAIN);
                    start_intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // The application package and the welcome screen's class, the one the boot start opens.
                    ComponentName cm = new ComponentName("com.renvenix.x431.diag", "com.renvenix.x431.artipad.WelcomeActivity");
                    start_intent.setComponent(cm);
                    // A MAIN/LAUNCHER intent with RESET_TASK_IF_NEEDED starts the app the way a
                    // tap on its home-screen icon does.
                    start_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(start_intent);
                }
            }
        }

    }
}
