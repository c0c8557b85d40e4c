/*
 * Starts the welcome screen when a broadcast arrives, unless a task whose base activity is
 * MainActivity is already running. isMainActivityRunning resolves MainActivity to a component and
 * scans the running tasks for it, and onReceive launches only when that check returns false.
 */
package com.renvenix.x431pro.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renvenix.x431.artipad.WelcomeActivity;
import com.renvenix.x431pro.activity.MainActivity;

import java.util.List;

/**
 * 开机自启动广播接收器
 */
public class BootUpReceiver extends BroadcastReceiver {

    /**
     * 检查应用程序是否在运行
     */
    static public boolean isMainActivityRunning(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Resolving through the package manager gives the component name to compare with each
        // task's base activity; if MainActivity cannot be resolved, the method returns false.
        ComponentName info = intent.resolveActivity(context.getPackageManager());
        if (info != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the 10 tasks returned are checked, so a matching task beyond them is not found.
            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : list) {
                if (taskInfo.baseActivity.equals(info)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isMainActivityRunning(context)) {
            Log.d("alice", "start app.");

            Intent startIntent = new Intent(context, WelcomeActivity.class);
            // NEW_TASK is needed because the start comes from a receiver's context, not from an
            // activity.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startIntent);
        }
    }
}
