package app.core.main.home.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.common.prefs.PreferenceHelper;
import app.core.listener.ChatListener;
import diag.device.serial.SerialChecker;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountStateTest {

    @Test
    public void signingOutDropsTheTokenAndAPasswordNotToBeRemembered() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        CacheClearer cache = new CacheClearer(context);
        prefs.putString("login_state", "1");
        prefs.putString("token", "t0k3n");
        cache.setRememberPassword(true);
        cache.saveUser("anna", "secret");
        cache.clear();
        assertEquals("0", prefs.getString("login_state"));
        assertEquals("", prefs.getString("token"));
        assertEquals("secret", prefs.getString(CacheClearer.KEY_PASSWORD));

        prefs.putBoolean(CacheClearer.KEY_REMEMBER, false);
        cache.clear();
        assertEquals("", prefs.getString(CacheClearer.KEY_PASSWORD));
    }

    @Test
    public void chatCountsReachPagesThatNameThemOnMessageCountChanged() {
        final int[] heard = new int[2];
        ChatListener page = new ChatListener() {
            @Override
            public void onMessageCountChanged(int evId, int... args) {
                heard[0] = evId;
                heard[1] = args[0];
            }
        };
        page.onCountChanged(40021, 3);
        assertEquals(40021, heard[0]);
        assertEquals(3, heard[1]);
    }

    @Test
    public void serialCheckWantsARealSerialOnAnActivatedDevice() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.getInstance(context).putString("serialNo", SerialChecker.NO_SERIAL);
        assertFalse(SerialChecker.checkSerial(context, "98765432100"));
        PreferenceHelper.getInstance(context).putString("serialNo", "98765432100");
        assertTrue(SerialChecker.checkSerial(context, "98765432100"));
        assertFalse(SerialChecker.checkSerial(context, SerialChecker.NO_SERIAL));
    }
}
