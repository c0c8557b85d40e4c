/*
 * Checks WifiHelper against Robolectric's WifiManager shadow: saving a network quotes its SSID and
 * key and enables WPA-PSK, saving the same SSID again updates the one entry, an empty key is
 * refused with -1, and isConnectedToSsid needs the whole connected name.
 */
package app.wifi.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class WifiHelperTest {

    @Test
    public void theDeviceNetworkIsSavedOnceWithAQuotedWpaKey() {
        Context context = RuntimeEnvironment.getApplication();
        WifiHelper helper = new WifiHelper(context);
        // -1 is the value returned when the network is refused.
        int id = helper.addOrUpdateNetwork("98765432100", "12345678");
        assertNotEquals(-1, id);
        WifiConfiguration saved = helper.findConfiguredNetwork("98765432100");
        // Both SSID and key are stored inside double quotes, the form WifiConfiguration uses for
        // text SSIDs and passphrases.
        assertEquals("\"98765432100\"", saved.SSID);
        assertEquals("\"12345678\"", saved.preSharedKey);
        assertEquals(true, saved.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));

        // The same SSID with a new key updates the saved entry instead of adding a second one.
        helper.addOrUpdateNetwork("98765432100", "87654321");
        assertEquals(1, helper.getConfiguredNetworks().size());
        assertEquals("\"87654321\"", helper.findConfiguredNetwork("98765432100").preSharedKey);
    }

    @Test
    public void anEmptyKeyIsRefused() {
        WifiHelper helper = new WifiHelper(RuntimeEnvironment.getApplication());
        // Refused before anything is saved, so the list stays empty.
        assertEquals(-1, helper.addOrUpdateNetwork("98765432100", ""));
        assertEquals(0, helper.getConfiguredNetworks().size());
    }

    @Test
    public void aNetworkWhoseNameIsPartOfTheConnectedOnesIsNotTheConnectedOne() throws Exception {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home5G");
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(wifiManager).setConnectionInfo(info);
        WifiHelper helper = new WifiHelper(RuntimeEnvironment.getApplication());
        assertTrue(helper.isConnectedToSsid("Home5G"));
        // "Home" is only the start of "Home5G", so it must not match.
        assertFalse(helper.isConnectedToSsid("Home"));
    }
}
