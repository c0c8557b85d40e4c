package com.renvenix.diagnosemodule.wiget;

import android.content.Context;
import android.widget.Toast;

import core.util.ToastUtils;

/** Toast helper of the diagnose module; shows through ToastUtils, one message at a time. */
public class NToast {

    public static void shortToast(Context context, String text) {
        ToastUtils.show(context, text, Toast.LENGTH_SHORT, 0);
    }

    public static void shortToast(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    public static void longToast(Context context, String text) {
        ToastUtils.show(context, text, Toast.LENGTH_LONG, 0);
    }

    public static void longToast(Context context, int resId) {
        ToastUtils.showLongToast(context, resId);
    }
}
