/*
 * Checks account state kept in PreferenceHelper: what CacheClearer clears on sign-out and sets on
 * a partner sign-in, along with a ChatListener callback and SerialChecker's serial rule. The
 * sign-in test shares one ProgressCallback with ZenlaNoManager and idles the main looper so that
 * the queued result arrives before the assertions.
 */
package app.core.main.home.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.common.prefs.PreferenceHelper;
import app.core.listener.ChatListener;
import app.core.main.module.adas.model.MogoLoginResponse;
import app.jalribex.ZenlaNoManager;
import app.ui.listener.ProgressCallback;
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
        // With remember-password on, clear keeps the saved password and resets only the sign-in
        // state and the token.
        cache.setRememberPassword(true);
        cache.saveUser("anna", "secret");
        cache.clear();
        assertEquals("0", prefs.getString("login_state"));
        assertEquals("", prefs.getString("token"));
        assertEquals("secret", prefs.getString(CacheClearer.KEY_PASSWORD));

        // Turning remember off makes the next clear empty the password as well.
        prefs.putBoolean(CacheClearer.KEY_REMEMBER, false);
        cache.clear();
        assertEquals("", prefs.getString(CacheClearer.KEY_PASSWORD));
    }

    @Test
    public void partnerSignInNeedsItsTokenAndEndsWithTheCarListRefresh() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        final StringBuilder results = new StringBuilder();
        ProgressCallback callback = new ProgressCallback() {
            @Override
            public void onProgressChanged(int result) {
                results.append(result).append(';');
            }
        };
        prefs.putString("login_state", "0");
        MogoLoginResponse response = new MogoLoginResponse();
        // A response without data fails at once with -1 and leaves the state signed out.
        new CacheClearer(context).login("anna", "secret", response, callback);
        assertEquals("-1;", results.toString());
        assertEquals("0", prefs.getString("login_state"));

        response.data = new MogoLoginResponse.LoginData();
        response.data.token = "mr-token";
        // The same callback goes to ZenlaNoManager so that its result is recorded too; it is
        // removed afterwards so that nothing else writes into this builder.
        ZenlaNoManager.getInstance(context).setProgressCallback(callback);
        new CacheClearer(context).login("anna", "secret", response, callback);
        // Idling runs what was posted to the main looper, so its result is in before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        ZenlaNoManager.getInstance(context).setProgressCallback(null);
        // The second sign-in adds a single result, 0, stores the response's token and sets the
        // state to 1.
        assertEquals("-1;0;", results.toString());
        assertEquals("1", prefs.getString("login_state"));
        assertEquals("mr-token", prefs.getString("token"));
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
        // onCountChanged hands its event id and values on to onMessageCountChanged unchanged.
        page.onCountChanged(40021, 3);
        assertEquals(40021, heard[0]);
        assertEquals(3, heard[1]);
    }

    @Test
    public void serialCheckWantsARealSerialOnAnActivatedDevice() {
        Context context = RuntimeEnvironment.getApplication();
        // With NO_SERIAL saved, even a real serial is refused; once the serial is saved it passes,
        // but NO_SERIAL itself is still refused.
        PreferenceHelper.getInstance(context).putString("serialNo", SerialChecker.NO_SERIAL);
        assertFalse(SerialChecker.checkSerial(context, "98765432100"));
        PreferenceHelper.getInstance(context).putString("serialNo", "98765432100");
        assertTrue(SerialChecker.checkSerial(context, "98765432100"));
        assertFalse(SerialChecker.checkSerial(context, SerialChecker.NO_SERIAL));
    }
}
