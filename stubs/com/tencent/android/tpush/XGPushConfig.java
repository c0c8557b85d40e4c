package com.tencent.android.tpush;

import android.content.Context;

/** Stand-in for the Tencent (XG) push SDK, which no registry serves: there is no push service here, so nothing is pushed; this keeps the push settings. */
public class XGPushConfig {
    public static boolean debug;

    public static void enableDebug(Context context, boolean debug) {
        XGPushConfig.debug = debug;
    }
}
