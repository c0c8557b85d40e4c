/*
 * Drives the login screen with Robolectric against the server that AppServer.start() runs once for
 * the class. Each test builds LoginActivity, sets its fields directly and clicks its views, then
 * reads the outcome from PreferenceHelper (login_state, token), UserAccountManager, toasts and
 * started intents. Helpers from other test classes register users, start WorkManager and poll
 * until a condition holds. The preferences are shared, so each sign-in test writes login_state "0"
 * before clicking.
 */
package com.renvenix.x431pro.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.config.LoginTools;
import app.core.common.prefs.PreferenceHelper;
import app.framework.pro.module.user.service.SubUserService;
import app.regist.UserAccountManager;
import com.renvenix.x431pro.activity.HomeTilesTest;
import com.renvenix.x431pro.activity.setting.SettingsPagesShownTest;
import standin.server.AppServer;

/** Sign-in through its screen against the stand-in account server; a remembered password is filled in next time. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void signInKeepsTheUserAndTheRememberedPassword() throws Exception {
        // Prepared before the screen is built, because setup() runs the activity's whole create,
        // start and resume cycle at once.
        HomeTilesTest.startWorkManager();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PreferenceHelper prefs = PreferenceHelper.getInstance(screen);
        // Forces a signed-out start, so the asserts after each click compare against known values:
        // "0" until a valid sign-in, and an empty token.
        prefs.putString("login_state", "0");
        prefs.putString("token", "");
        // The later sign-in with "Secret#1" relies on this helper having registered that password
        // for the returned name.
        String name = SettingsPagesShownTest.register("login");
        screen.usernameEdit.setText(name);
        // An empty password must not sign in: after idling, the screen is still open and
        // login_state is still "0".
        screen.passwordEdit.setText("");
        screen.loginButton.performClick();
        // Runs the tasks posted to the main thread, so any reaction to the click is applied before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertEquals("0", prefs.getString("login_state"));

        screen.passwordEdit.setText("Secret#1");
        screen.rememberBox.setChecked(true);
        screen.loginButton.performClick();
        // Sign-in completes through posted work, so await keeps idling the main looper for up to
        // 20 seconds until the activity finishes.
        assertTrue(RegistActivityTest.await(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("1", prefs.getString("login_state"));
        // The stored token must equal AppServer.sha256 of the user name's UTF-8 bytes, so the
        // token the server issued reaches the preferences unchanged.
        assertEquals(AppServer.sha256(name.getBytes("UTF-8")), prefs.getString("token"));
        assertEquals(name, UserAccountManager.getInstance().getUserInfo().getUser_name());

        // A new LoginActivity fills both fields from what was remembered, because rememberBox was
        // checked on the successful sign-in.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(name, again.usernameEdit.getText().toString());
        assertEquals("Secret#1", again.passwordEdit.getText().toString());
    }

    /** A registered user: a wrong password is refused with the screen's message, the registered one signs in. */
    @Test
    public void aWrongPasswordIsRefusedAndTheRegisteredOneSignsIn() throws Exception {
        HomeTilesTest.startWorkManager();
        // A nanoTime remainder adds up to nine digits, for example 123456789012345 gives
        // "right789012345", so reruns against the same server get a new name.
        String name = "right" + (System.nanoTime() % 1000000000L);
        // Registers directly through SubUserService with the password "Right#1111" and an e-mail
        // built from the name; the other arguments are passed as written.
        new SubUserService(RuntimeEnvironment.getApplication()).register("235", name, "", "", "", "", "Right#1111",
                "1", "first", name + "@mail.example", 11, "", "", "", "", "", "", "", "");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PreferenceHelper prefs = PreferenceHelper.getInstance(screen);
        // Reset before the click so that the assert after the refusal proves the wrong password
        // changed nothing.
        prefs.putString("login_state", "0");
        screen.usernameEdit.setText(name);
        screen.passwordEdit.setText("Wrong#9999");
        screen.loginButton.performClick();
        // A refusal shows only as the toast with R.string.login_failed, so await polls until that
        // is the latest toast.
        assertTrue(HomeTilesTest.await(() -> screen.getString(R.string.login_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        assertEquals("0", prefs.getString("login_state"));

        // The same screen is used again, which also shows that a refused attempt leaves the form
        // usable.
        screen.passwordEdit.setText("Right#1111");
        screen.loginButton.performClick();
        assertTrue(HomeTilesTest.await(screen::isFinishing));
        assertEquals("1", prefs.getString("login_state"));
    }

    /** "Forgot password?" opens the account's password reset page under its title. */
    @Test
    public void forgotPasswordOpensTheResetPage() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.forgetPasswordView.performClick();
        // The click only records an intent; Robolectric does not launch it, so the test builds
        // FindPasswordActivity from that intent itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FindPasswordActivity page = Robolectric.buildActivity(FindPasswordActivity.class, started).setup().get();
        // Idling lets the page's posted WebView load run before the URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL must be exactly what LoginTools builds, and it must contain the h5
        // forgot-password route.
        assertEquals(LoginTools.getForgetPasswordUrl(screen), url);
        assertTrue(url, url.contains("/h5/#/forgot-password?"));
        // The helper checks the page against the forget_password title string.
        SettingsPagesShownTest.shown(page, screen.getString(R.string.forget_password));
    }
}
