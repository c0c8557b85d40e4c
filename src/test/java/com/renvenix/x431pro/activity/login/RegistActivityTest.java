/*
 * Fills RegistActivity's form field by field and checks, through the AccountRoute of the test
 * server, that the user is kept with the typed password. The class also holds await, the polling
 * helper other login tests call. It idles the main looper over and over, so results posted back
 * from background work are applied while the condition is checked again.
 */
package com.renvenix.x431pro.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.renvenix.x431.diag.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.server.AppServer;

/** Registration through its screen (country and zip code as the build asks): name, password, e-mail and the picture code; the server keeps the user. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    /**
     * Returns the condition's last value instead of throwing, so callers assert on it. With a
     * 20000 ms limit and 20 ms sleeps, it runs at most about 1000 rounds and returns false on
     * timeout.
     */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that became true on the last idle still
        // counts.
        return done.getAsBoolean();
    }

    @Test
    public void filledFormRegistersTheUser() throws Exception {
        RegistActivity screen = Robolectric.buildActivity(RegistActivity.class).setup().get();
        String name = "reg" + (System.nanoTime() % 1000000000L);
        Spinner country = (Spinner) screen.findViewById(R.id.country);
        // The country list fills later, so the test waits for its four entries before selecting
        // one.
        assertTrue(await(() -> country.getCount() == 4));
        // Idling right after the selection lets the spinner's listener run before the remaining
        // fields are typed.
        country.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.edit_zipcode)).setText("90210");
        ((EditText) screen.findViewById(R.id.edit_username)).setText(name);
        ((EditText) screen.findViewById(R.id.edit_password)).setText("Secret#2024x");
        ((EditText) screen.findViewById(R.id.edit_confirmpass)).setText("Secret#2024x");
        ((EditText) screen.findViewById(R.id.edit_email)).setText("a@b.example");
        // One click toggles the box from the state the layout gives it.
        screen.findViewById(R.id.cb_registered).performClick();

        // The picture code, as the user reads it.
        AppServer.AccountRoute accounts = (AppServer.AccountRoute) AppServer.route("/userapi/register");
        // A refresh asks the server for a picture code; the route records each code under its user
        // name in accounts.codes, which the test reads instead of the image.
        screen.findViewById(R.id.btn_refresh).performClick();
        assertTrue(await(() -> accounts.codes.containsKey(name)));
        ((EditText) screen.findViewById(R.id.edit_identifycode)).setText(accounts.codes.get(name));
        // The flag turns true once the screen has accepted the typed code.
        assertTrue(await(() -> screen.identifyCodeValid));

        screen.findViewById(R.id.btn_regist).performClick();
        // The route stores the password as sent, so the stored value equals the typed text.
        assertTrue(await(() -> accounts.users.containsKey(name)));
        assertEquals("Secret#2024x", accounts.users.get(name));
        assertTrue(await(screen::isFinishing));
    }
}
