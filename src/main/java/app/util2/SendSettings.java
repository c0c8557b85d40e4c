/*
 * Writes one value to three preference flags, isSend_Downloadbin, isSend_Boot and isSend_Apk, so
 * all three agree after each call.
 */
package app.util2;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

public class SendSettings {

    public static void setSendFlags(Context context, boolean isSendDownloadbin) {
        PreferenceHelper.getInstance(context).putBoolean("isSend_Downloadbin", isSendDownloadbin);
        PreferenceHelper.getInstance(context).putBoolean("isSend_Boot", isSendDownloadbin);
        PreferenceHelper.getInstance(context).putBoolean("isSend_Apk", isSendDownloadbin);
    }
}
