package base.lib.common.utils;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import app.util2.StringUtils;

/** Text, click and screen checks of the report and diagnosis screens; each hands on to StringUtils. */
public class CommonUtils {

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    /** True when the click with this id comes within interval ms of the last accepted one. */
    public static boolean isFastClick(long interval, int id) {
        return StringUtils.isFastClick(interval, id);
    }

    public static boolean isFastDoubleClick(long interval, int id) {
        return StringUtils.isFastDoubleClick(interval, id);
    }

    public static boolean isLandscape(Context context) {
        return StringUtils.isLandscape(context);
    }

    public static boolean isValidFileName(String name) {
        return StringUtils.isValidFileName(name);
    }

    /**
     * A history list (VIN or plate numbers) kept in the preferences by StringUtils.serialize. The
     * callers handle the read errors of a stored object stream, so they are declared.
     */
    public static ArrayList<String> deserialize(String text) throws IOException, ClassNotFoundException {
        return StringUtils.deserialize(text);
    }
}
