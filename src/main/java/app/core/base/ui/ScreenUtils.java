package app.core.base.ui;

import android.content.Context;
import android.content.res.Configuration;

/** Screen layout checks. */
public class ScreenUtils {
    /**
     * Whether two-pane screens show one pane at a time: on a phone-sized screen (under 600dp wide
     * in its smallest direction).
     */
    public static boolean isSinglePane(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.smallestScreenWidthDp != Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED
                && config.smallestScreenWidthDp < 600;
    }
}
