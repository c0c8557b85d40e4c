/*
 * Manages two overlay buttons drawn over other windows: one tied to a MidaLixActivity, and one
 * built with a caller-supplied click listener. Each button is held in a static field together with
 * its own Timer. A show method discards any previous button, checks overlay permission and adds a
 * new FloatingRepairButton to the WindowManager at the bottom-right. It then starts a timer that
 * once a second posts to the UI thread to toggle that button's visibility. The dismiss methods
 * cancel the timer, detach the view and null the field, and all of them lock the same class object
 * as the posted ticks, so a tick never runs in the middle of a show or dismiss.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.midalix.ui.FloatingRepairButton;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.module.MidaLix.MidaLixActivity;

import core.base.ActivityStack;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 工具类
 */

public class FloatingButtonUtil {
    /**
     * Null whenever no diagnose overlay exists; each timer tick reads it through the getter and
     * tears everything down once it is null.
     */
    public static FloatingRepairButton diagnoseBtn;
    public static FloatingRepairButton carBtn;
    /**
     * Each timer drives only its own button, and only the dismiss method for that button cancels
     * and nulls it.
     */
    public static Timer diagnoseTimer, carBtnTimer;

    public static FloatingRepairButton getCarButton() {
        return carBtn;
    }

    public static FloatingRepairButton getDiagnoseButton() {
        return diagnoseBtn;
    }

    public static boolean enabled = true;

    public static void log(String msg) {
        Logger.debug("lx", "FloatingBtnUtil---" + msg);
    }

    /**
     * Order matters: the timer is cancelled first so no further tick is queued, then the view is
     * hidden and removed. The parent check keeps removeView from being called on a view that was
     * never attached or was already removed.
     */
    public synchronized static void dismissCarButton() {
        log("cancel");
        if (carBtnTimer != null) {
            carBtnTimer.cancel();
            carBtnTimer.purge();
            carBtnTimer = null;
        }

        if (carBtn != null) {
            carBtn.setVisibility(View.GONE);
            if (carBtn.getParent() != null) {
                ((WindowManager) carBtn.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(carBtn);
            }
            carBtn = null;
        }
    }

    public synchronized static void dismissDiagnoseButton() {
        log("cancel");
        if (diagnoseTimer != null) {
            diagnoseTimer.cancel();
            diagnoseTimer.purge();
            diagnoseTimer = null;
        }
        if (diagnoseBtn != null) {
            diagnoseBtn.setVisibility(View.GONE);
            if (diagnoseBtn.getParent() != null) {
                ((WindowManager) diagnoseBtn.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(diagnoseBtn);
            }
            diagnoseBtn = null;
        }
    }

    /**
     * Unlike dismissCarButton this leaves carBtnTimer running; its next tick finds getCarButton()
     * null and calls dismissCarButton, which then cancels the timer, so cleanup finishes within
     * about a second.
     */
    public synchronized static void hideCarButtonIfShown() {
        if (carBtn != null && carBtn.isShown()) {
            carBtn.setVisibility(View.GONE);
            if (carBtn.getParent() != null) {
                ((WindowManager) carBtn.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(carBtn);
            }
            carBtn = null;
        }
    }

    /**
     * Repeated calls while the button is on screen only switch it to its text form; otherwise the
     * old button and timer are replaced by fresh ones bound to the given activity.
     */
    public synchronized static void showDiagnoseButton(final MidaLixActivity activity) {
        log("show");
        if (diagnoseBtn != null && diagnoseBtn.isShown()) {
            diagnoseBtn.showTextButton();
            return;
        }

        dismissDiagnoseButton();
        // Before API 23 there is no runtime overlay permission; from 23 on, without the permission
        // nothing is added and no timer starts, leaving both fields null.
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(activity)) {

            WindowManager mWm = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
            // Always true here, since the dismiss call above has just cleared the field.
            if (diagnoseBtn == null) {
                diagnoseBtn = new FloatingRepairButton(activity);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
                params.format = PixelFormat.RGBA_8888;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                // With RIGHT|BOTTOM gravity, x and y are measured inward from the right and bottom
                // edges, so 50 and 250 place the button 50 px from the right and 250 px above the
                // bottom.
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                params.width = FloatingRepairButton.floatWidth;
                params.height = FloatingRepairButton.floatHeight;
                params.x = 50; // 主要控制悬浮按钮左右偏移
                params.y = 250; // 主要控制悬浮按钮上下偏移
                diagnoseBtn.setiRepairActivity(activity);
                diagnoseBtn.setParams(params);
                mWm.addView(diagnoseBtn, params);
            }

            // Looked up once here and captured by every tick, so a DiagnoseActivity created later
            // is not seen until the button is shown again.
            final DiagnoseActivity diagnoseActivity = (DiagnoseActivity) ActivityStack.getInstance().getActivity(DiagnoseActivity.class);

            // Delay 0 and period 1000 mean the first check runs at once and then every second on
            // the timer thread; the work is posted to the activity's UI thread because views may
            // only be changed there.
            diagnoseTimer = new Timer();
            diagnoseTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Takes the same lock as the static synchronized methods, so a dismiss
                            // cannot null the field between the null check and the later getter
                            // calls.
                            synchronized (FloatingButtonUtil.class) {
                                if (getDiagnoseButton() == null) {
                                    dismissDiagnoseButton();
                                    return;
                                }
                                if (activity == null) {
                                    dismissDiagnoseButton();
                                    return;
                                }
                                // The button is hidden unless midaLix mode or a remote diagnosis
                                // is active. If both hold, midaLix mode wins and the text form is
                                // shown.
                                if (activity == null || !activity.isMidaLixMode()) {
                                    // Reached only when midaLix mode is off: with no remote
                                    // diagnosis the button goes GONE, while with a remote
                                    // diagnosis it falls through to the image form below.
                                    if (diagnoseActivity == null || !diagnoseActivity.isRemoteDiagActive()) {
                                        getDiagnoseButton().setVisibility(View.GONE);
                                        return;
                                    }
                                }

                                // Setting VISIBLE on every tick also undoes a GONE from an earlier
                                // tick once either condition holds again.
                                getDiagnoseButton().setVisibility(View.VISIBLE);
                                if (activity != null && activity.isMidaLixMode()) {
                                    getDiagnoseButton().showTextButton();
                                } else if (diagnoseActivity != null && diagnoseActivity.isRemoteDiagActive()) {
                                    getDiagnoseButton().showImageButton();
                                }
                            }
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    /**
     * lastShowButtonType and clickListener are passed straight to the FloatingRepairButton
     * constructor; this class does not read them.
     */
    public synchronized static void showCarButton(final Activity activity, int lastShowButtonType,
                                                  View.OnClickListener clickListener) {
        // 获取sharedPreference的值，如果为false，则直接返回，不显示悬浮按钮
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(activity);
        if (!preferenceHelper.getBoolean("is_show_used_carBtn", true)) {
            return;
        }

        // If the button is already on screen, the existing button, timer and listener are kept and
        // the new arguments are ignored.
        if (carBtn != null && carBtn.isShown()) {
            return;
        }

        dismissCarButton();
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(activity)) {
            WindowManager mWm = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
            if (carBtn == null) {
                carBtn = new FloatingRepairButton(activity, lastShowButtonType, clickListener);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
                params.format = PixelFormat.RGBA_8888;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                params.width = FloatingRepairButton.floatWidth;
                params.height = FloatingRepairButton.floatHeight;
                params.x = 50; // 主要控制悬浮按钮左右偏移
                params.y = 250; // 主要控制悬浮按钮上下偏移
                carBtn.setParams(params);
                mWm.addView(carBtn, params);
            }

            // Same one-time lookup as in showDiagnoseButton; the car button's visibility depends
            // only on this captured instance.
            final DiagnoseActivity diagnoseActivity = (DiagnoseActivity) ActivityStack.getInstance().getActivity(DiagnoseActivity.class);

            carBtnTimer = new Timer();
            carBtnTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (FloatingButtonUtil.class) {
                                if (getCarButton() == null) {
                                    dismissCarButton();
                                    return;
                                }
                                if (activity == null) {
                                    dismissCarButton();
                                    return;
                                }

                                // Visible only while a remote diagnosis is active; no midaLix-mode
                                // check applies to this button.
                                if (diagnoseActivity == null ||
                                        !diagnoseActivity.isRemoteDiagActive()) {
                                    getCarButton().setVisibility(View.GONE);
                                    return;
                                }

                                getCarButton().setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }, 0, 1000);
        }
    }
}
