package app.util2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

/**
 * Resources looked up by name, and small layout changes of views. The display name of a
 * software package is the string resource named after its id in lower case ("reset_oil" for
 * RESET_OIL), or the name given when there is none.
 */
public final class ViewResHelper {

    private ViewResHelper() {
    }

    /** Id of the drawable of that name, or 0. */
    public static int getDrawableResId(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** Id of drawable name, or of drawable fallback when there is no such name. */
    public static int getDrawableResIdWithFallback(Context context, String name, String fallback) {
        int id = getDrawableResId(context, name);
        return id != 0 ? id : getDrawableResId(context, fallback);
    }

    /** The display name of software package softId, else defaultName. */
    public static String getSoftPackageName(Context context, String softId, String defaultName) {
        if (context != null && !TextUtils.isEmpty(softId)) {
            String key = softId.trim().toLowerCase(Locale.ENGLISH).replace(' ', '_').replace('-', '_');
            int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
            if (id != 0) {
                return context.getString(id);
            }
        }
        return defaultName;
    }

    public static String getSoftDisplayName(Context context, String softId, String defaultName) {
        return getSoftPackageName(context, softId, defaultName);
    }

    public static String getCarName(Context context, String softId, String defaultName) {
        return getSoftPackageName(context, softId, defaultName);
    }

    /** Software packages of the reset (service) functions carry RESET in their id. */
    public static boolean isResetCommand(String softId) {
        return softId != null && softId.toUpperCase(Locale.ENGLISH).contains("RESET");
    }

    /** Sets the view's width and height in pixels; 0 keeps that side as it is. */
    public static void setSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width > 0) {
            lp.width = width;
        }
        if (height > 0) {
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    /** Sets the view's margins in pixels, where its parent's layout has margins. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(left, top, right, bottom);
            view.setLayoutParams(lp);
        }
    }
}
