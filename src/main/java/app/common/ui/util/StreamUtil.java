package app.common.ui.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads streams to the end through one shared copy buffer, which release() drops again once the
 * screen that read data is left.
 */
public class StreamUtil {
    private static byte[] buffer;

    private static synchronized byte[] buffer() {
        if (buffer == null) {
            buffer = new byte[8192];
        }
        return buffer;
    }

    /** Reads everything; close=true closes the stream afterwards. Returns null on a read error. */
    public static synchronized byte[] readAll(InputStream in, boolean close) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = buffer();
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (close) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Reads the stream as UTF-8 text and closes it; null when it cannot be read. */
    public static String readToString(InputStream in) {
        byte[] data = readAll(in, true);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static synchronized void release() {
        buffer = null;
    }

    /** Hides the soft keyboard that the view (a search box, a list) has open. */
    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
