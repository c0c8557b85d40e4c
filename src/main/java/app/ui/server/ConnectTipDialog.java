/*
 * Wraps a non-cancelable tips dialog about the socket connection for the serial number stored in
 * preferences. It keeps one shared instance through the static showInstance and dismissInstance.
 */
package app.ui.server;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.core.common.prefs.PreferenceHelper;
import shared.common.pro.app.diag.tools.TipsDialog;

public class ConnectTipDialog {
    public TipsDialog dialog;
    public static ConnectTipDialog instance;

    public ConnectTipDialog(Context context) {
        String message = String.format(context.getString(R.string.smart_link_socket_connet_info), PreferenceHelper.getInstance(context)
                .getString("serialNo"));
        dialog = new TipsDialog(context, true, context.getResources().getString(R.string.common_title_tips), message, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    public final void dismiss() {
        dialog.dismiss();
    }

    /**
     * The shared reference is cleared only after dismissing a showing dialog. A hidden instance
     * stays cached, and showInstance reuses it with its original message.
     */
    public static void dismissInstance() {
        if (instance != null) {
            if (instance.isShowing()) {
                instance.dismiss();
                instance = null;
            }
        }
    }

    public final boolean isShowing() {
        return dialog.isShowing();
    }

    public static void showInstance(Context context) {
        if (instance == null) {
            instance = new ConnectTipDialog(context);
        }
        instance.show();
    }

    public final void show() {
        dialog.show();
    }
}
