package com.unionpay;

import android.app.Activity;

/**
 * Stand-in for the UnionPay payment plug-in (a billing service: a plain stand-in that answers unpaid).
 * There is no payment plug-in here: no payment page opens and the order stays unpaid.
 */
public class UPPayAssistEx {
    /** The answer of every start: the plug-in is not there, nothing was paid. */
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
