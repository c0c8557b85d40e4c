/*
 * Each text method passes the text to ToastUtils.show with Toast.LENGTH_SHORT and gravity 0,
 * except showMessageLong, which uses Toast.LENGTH_LONG, and showMessageAtGravity, which passes the
 * caller's gravity. The resource-id methods go to the resource overloads of ToastUtils instead.
 */
package common.util;

import android.content.Context;
import android.widget.Toast;

import core.util.ToastUtils;

/** Toast helper of the diagnosis screens; shows through ToastUtils, one message at a time. */
public class ToastUtil {

    /**
     * showText, showToast and showMessage make the same call, so any of them can be used for a
     * short text toast.
     */
    public static void showText(Context context, String text) {
        ToastUtils.show(context, text, Toast.LENGTH_SHORT, 0);
    }

    public static void showToast(Context context, String text) {
        ToastUtils.show(context, text, Toast.LENGTH_SHORT, 0);
    }

    public static void showMessage(Context context, String text) {
        ToastUtils.show(context, text, Toast.LENGTH_SHORT, 0);
    }

    public static void showMessageLong(Context context, String text) {
        ToastUtils.show(context, text, Toast.LENGTH_LONG, 0);
    }

    public static void showMessageAtGravity(Context context, String text, int gravity) {
        ToastUtils.show(context, text, Toast.LENGTH_SHORT, gravity);
    }

    /**
     * showRes and showResMessage are the same; neither passes a duration or gravity.
     */
    public static void showRes(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    public static void showResMessage(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    public static void showResMessageAtGravity(Context context, int resId, int gravity) {
        ToastUtils.showWithGravity(context, resId, gravity);
    }
}
