package com.renvenix.diagnosemodule.utils;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

/**
 * Printing of what a diagnose dialog shows: when the setting is on, the dialogs offer a print
 * button, and its press goes to the one listener the screen registered.
 */
public class DialogContentPrintUtil {
    public static final String KEY = "dialog_content_print";

    public interface OnClickPrintListener {
        void onClick(String from);
    }

    private static OnClickPrintListener listener;

    public static boolean enable(Context context) {
        return PreferenceHelper.getInstance(context).getBoolean(KEY, false);
    }

    public static synchronized void setOnClickPrintListener(OnClickPrintListener printListener) {
        listener = printListener;
    }

    public static synchronized void removeOnClickPrintListener() {
        listener = null;
    }

    /** Called by a dialog's print button with the text it shows; false when nobody listens. */
    public static synchronized boolean print(String from) {
        if (listener == null) {
            return false;
        }
        listener.onClick(from);
        return true;
    }
}
