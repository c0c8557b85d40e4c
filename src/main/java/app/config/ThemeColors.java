package app.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.renvenix.x431.diag.R;

import app.core.common.prefs.PreferenceHelper;

/**
 * The app's colour themes. The chosen theme type is stored under "theme_type" (4, the light
 * theme, when none was chosen; 15 is the dark theme), and every screen applies it before its
 * content is created.
 */
public class ThemeColors {
    public static final int THEME_DEFAULT = 4;
    public static final int THEME_DARK = 15;
    public static final String KEY_THEME_TYPE = "theme_type";

    /**
     * The stored theme type, or the one a screen set for the current run.
     */
    public static int currentType = -1;
    public static int barStyle = THEME_DEFAULT;

    public static int getThemeType(Context context) {
        if (currentType >= 0) {
            return currentType;
        }
        return PreferenceHelper.getInstance(context).getInt(KEY_THEME_TYPE, THEME_DEFAULT);
    }

    public static int styleFor(int type) {
        return type == THEME_DARK ? R.style.DiagTheme_Dark : R.style.DiagTheme;
    }

    /**
     * Sets the theme type for this run (the application calls it with the stored type at start).
     */
    public static void apply(Context context, int type) {
        currentType = type;
        context.setTheme(styleFor(type));
    }

    public static void apply(Activity activity) {
        activity.setTheme(styleFor(getThemeType(activity)));
    }

    /** The theme type that the screen is shown in. */
    public static int from(Activity activity) {
        return getThemeType(activity);
    }

    public static void applyTheme(Activity activity) {
        apply(activity);
    }

    public static void applyBaseTheme(Activity activity) {
        apply(activity);
    }

    /**
     * Stores a newly chosen theme type; screens created afterwards use it.
     */
    public static void changeTheme(Activity activity, int type) {
        PreferenceHelper.getInstance(activity).putInt(KEY_THEME_TYPE, type);
        currentType = type;
    }

    public static void setThemeColor(Activity activity, int type) {
        currentType = type;
    }

    public static void setBarStyle(Activity activity, int style) {
        barStyle = style;
    }

    public static void setStatusBarStyle(Activity activity, int style) {
        barStyle = style;
    }

    /**
     * Colours the status bar for the bar style: dark bars for the dark style, the theme's
     * primary colour otherwise.
     */
    public static void applyBarTheme(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        activity.getWindow().setStatusBarColor(barStyle == THEME_DARK ? Color.BLACK
                : activity.getResources().getColor(R.color.text_blue));
    }

    public static void applyStatusBarStyle(Activity activity) {
        applyBarTheme(activity);
    }

    public static int getTabTextColorRes(Context context) {
        return getThemeType(context) == THEME_DARK ? R.color.white : R.color.black;
    }

    public static int getTabTextColor(Context context) {
        return getTabTextColorRes(context);
    }
}
