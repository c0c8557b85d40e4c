package app.settings;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvenix.x431.diag.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.core.common.prefs.PreferenceHelper;
import app.util2.NetworkUtils;
import core.net.exception.RequestException;

/**
 * The configuration that the server hands out (service URLs, switches, texts by key), and the
 * update of the app itself that it announces.
 *
 * <p>Values are kept in the preference file {@link #PREFS_NAME}; a key that the server has not
 * given is looked up in the product configuration (NetworkUtils.CONFIG_ASSET). An unknown key
 * reads as "", and callers then use their own default.</p>
 */
public class ConfigStore {

    /** Preference file of the handed-out configuration. */
    public static final String PREFS_NAME = "service_config";

    /** Message to the listeners: the app update has been handed to the download manager. */
    public static final int MSG_UPDATE_STARTED = 1;
    /** Message to the listeners: there is no update to download. */
    public static final int MSG_UPDATE_UNAVAILABLE = 2;

    private static volatile ConfigStore instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final List<Handler> listeners = new ArrayList<>();

    private ConfigStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(context);
                }
            }
        }
        return instance;
    }

    private String lookup(String key) {
        String value = prefs.getString(key, null);
        if (TextUtils.isEmpty(value)) {
            value = NetworkUtils.getAssetProperty(context, key);
        }
        return value == null ? "" : value;
    }

    public String get(String key) throws RequestException {
        return lookup(key);
    }

    public String getValue(String key) throws RequestException {
        return lookup(key);
    }

    public String getString(String key) throws RequestException {
        return lookup(key);
    }

    public String getUrl(String key) throws RequestException {
        return lookup(key);
    }

    /** A handed-out switch ("true"/"false"); the default when it is not given. */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        String value = getInstance(context).lookup(key);
        return TextUtils.isEmpty(value) ? defValue : Boolean.parseBoolean(value.trim());
    }

    // ---- app update ----

    public void addListener(Handler handler) {
        synchronized (listeners) {
            if (!listeners.contains(handler)) {
                listeners.add(handler);
            }
        }
    }

    public void removeListener(Handler handler) {
        synchronized (listeners) {
            listeners.remove(handler);
        }
    }

    private void notifyListeners(int what) {
        synchronized (listeners) {
            for (Handler handler : listeners) {
                handler.sendEmptyMessage(what);
            }
        }
    }

    /**
     * Downloads the new app version announced in the stored "apk_soft_info" (its "downloadUrl")
     * through the system download manager; visible in the notifications when asked.
     */
    public void startUpdate(boolean visible) {
        String url = null;
        try {
            String info = PreferenceHelper.getInstance(context).getString("apk_soft_info");
            if (!TextUtils.isEmpty(info)) {
                url = new JSONObject(info).optString("downloadUrl", null);
            }
        } catch (Exception e) {
            url = null;
        }
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (TextUtils.isEmpty(url) || dm == null) {
            notifyListeners(MSG_UPDATE_UNAVAILABLE);
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(visible ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_HIDDEN);
        dm.enqueue(request);
        notifyListeners(MSG_UPDATE_STARTED);
    }

    /** Tells the user what became of an update request. */
    public static void handleUpdateMessage(Context context, int what) {
        if (context == null) {
            return;
        }
        if (what == MSG_UPDATE_STARTED) {
            Toast.makeText(context, R.string.downloading_the_apk, Toast.LENGTH_SHORT).show();
        } else if (what == MSG_UPDATE_UNAVAILABLE) {
            Toast.makeText(context, R.string.is_the_latest_apk, Toast.LENGTH_SHORT).show();
        }
    }
}
