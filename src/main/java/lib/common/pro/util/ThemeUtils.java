package lib.common.pro.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;

import app.util2.AppUtils;
import app.util2.PathUtils;

/**
 * Theme look-ups: resources behind theme attributes and the user's own background picture.
 */
public class ThemeUtils {
    public static final String CUSTOM_BACKGROUND = "theme/background.png";

    /** The resource id a theme attribute points at, 0 when the theme does not set it. */
    public static int resolveAttrResId(Context context, int attr) {
        return AppUtils.getAttrResId(context, attr);
    }

    public static File getCustomBackgroundFile() {
        return new File(PathUtils.getBasePath(), CUSTOM_BACKGROUND);
    }

    /** Whether the user placed a background picture in the app's theme folder. */
    public static boolean hasCustomBackground() {
        return getCustomBackgroundFile().isFile();
    }

    /** The user's background picture, null when there is none or it can't be read. */
    public static Drawable getBackground(Context context) {
        File file = getCustomBackgroundFile();
        return file.isFile() ? Drawable.createFromPath(file.getAbsolutePath()) : null;
    }
}
