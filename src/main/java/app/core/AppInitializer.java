/*
 * Saves the context in a static field, then reads the bundled app.properties asset into a string
 * and passes it to AccountHelper.applyProperties; any exception is printed, not thrown.
 */
package app.core;

import android.content.Context;

import app.account.AccountHelper;
import app.common.ui.util.StreamUtil;

import java.io.InputStream;

public class AppInitializer {
    public static Context appContext;
    public static int appVersion;

    public static void init(Context context) {
        appContext = context;
        try {
            InputStream in = context.getAssets().open("app.properties");
            String json = StreamUtil.readToString(in);
            AccountHelper.applyProperties(context, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
