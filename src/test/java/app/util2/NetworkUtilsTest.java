/*
 * Checks NetworkUtils against Robolectric's connectivity shadow, the service_config preferences,
 * and small property and JSON inputs. The network checks follow the active network info set on the
 * shadow ConnectivityManager. The URL helpers prefer a value saved under the entry's key to its
 * default, and they build query strings. The file and JSON helpers return empty text when nothing
 * can be read.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkUtilsTest {

    @Test
    public void availabilityComesFromConnectivityManager() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network counts as no network, and the type is -1 rather than
        // TYPE_WIFI.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkUtils.isNetworkAvailable(context));
        assertEquals(-1, NetworkUtils.getNetworkType(context));
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The overloads without a context see the connected network just set on the same shadow.
        assertTrue(NetworkUtils.isNetworkAvailable());
        assertTrue(NetworkUtils.isWifiConnected());
    }

    @Test
    public void serviceUrlsTakeTheHandedOutValueElseTheirDefault() {
        Context context = RuntimeEnvironment.getApplication();
        NetworkUtils.ApiClientHelper.UrlEntry entry = new NetworkUtils.ApiClientHelper.UrlEntry("diagbbsHome", "https://default.example/bbs");
        assertEquals("https://default.example/bbs", NetworkUtils.ApiClientHelper.getUrl(entry));
        // A value saved under the entry's key in service_config overrides the default; commit
        // writes it before the next read.
        context.getSharedPreferences("service_config", Context.MODE_PRIVATE).edit()
                .putString("diagbbsHome", "https://given.example/bbs").commit();
        assertEquals("https://given.example/bbs", NetworkUtils.ApiClientHelper.getUrl(entry));
        // Arguments alternate name and value, and values are URL-encoded, so & becomes %26.
        assertEquals("https://v.example/?uid=7&token=a%26b",
                NetworkUtils.ApiClientHelper.buildUrl("https://v.example/", "uid", "7", "token", "a&b"));
    }

    @Test
    public void propertiesAndJsonValues() throws Exception {
        File f = File.createTempFile("json", ".properties");
        try (FileWriter w = new FileWriter(f)) {
            // Spaces around the equals sign are trimmed from both the key and the value.
            w.write("Demo_Json_publicmenu = {\"a\":1}\n");
        }
        assertEquals("{\"a\":1}", NetworkUtils.getFileProperty(f.getPath(), "Demo_Json_publicmenu"));
        // A file that doesn't exist gives an empty string.
        assertEquals("", NetworkUtils.getFileProperty(f.getPath() + "x", "Demo_Json_publicmenu"));
        // The JSON boolean comes back as text; input that is not JSON gives an empty string.
        assertEquals("true", NetworkUtils.getValue("{\"is_open_im_demo\":true}", "is_open_im_demo"));
        assertEquals("", NetworkUtils.getValue("no json", "is_open_im_demo"));
    }
}
