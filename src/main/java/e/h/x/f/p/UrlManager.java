/*
 * Keeps one instance per process, built from the context of the first caller, and looks each web
 * page address up by key in the ConfigStore.
 */
package e.h.x.f.p;

import android.content.Context;

import app.settings.ConfigStore;
import core.net.exception.RequestException;

/**
 * Web page addresses by key, from the server configuration.
 */
public class UrlManager {
    public static UrlManager instance;
    public final Context context;

    public UrlManager(Context context) {
        // The application context is kept because the single instance outlives any activity that
        // first asks for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized UrlManager getInstance(Context context) {
        if (instance == null) {
            instance = new UrlManager(context);
        }
        return instance;
    }

    public String getUrl(String key) throws RequestException {
        return ConfigStore.getInstance(context).getValue(key);
    }
}
