package lib.base.app.config;

import android.content.Context;

import app.util2.AppUtils;

/**
 * The screen and theme questions of the automatic diagnosis pages, answered as AppUtils answers
 * them.
 */
public final class RequestException {
    private RequestException() {
    }

    public static boolean isDarkTheme(Context context) {
        return AppUtils.isDarkTheme(context);
    }

    public static boolean isSmallScreen() {
        return AppUtils.isSmallScreen(AppUtils.appContext());
    }
}
