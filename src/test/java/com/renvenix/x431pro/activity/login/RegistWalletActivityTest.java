/*
 * Starts RegistWalletActivity with e-mail and phone extras, presses its next button and follows it
 * to ActivateJointActivity. The test then queries the server through WalletApi to check that the
 * address can be looked up by either key. Conscrypt is switched off for the class, so the
 * connections WalletApi makes use the default security provider.
 */
package com.renvenix.x431pro.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renvenix.x431.diag.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import e.h.x.f.d1.api.WalletApi;
import e.h.x.f.d1.model.WalletAddressResponse;
import standin.server.AppServer;

/** The wallet step of registration makes the user's wallet on the stand-in server and goes on to activation;
 * the wallet is then found by its e-mail and its mobile number, and no other. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RegistWalletActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void walletIsMadeThenFoundByEmailAndPhone() throws Exception {
        // nanoTime makes both keys unique per run; the phone is "555" followed by up to seven
        // digits (nanoTime mod 10^7).
        String email = "w" + System.nanoTime() + "@b.example";
        String phone = "555" + (System.nanoTime() % 10000000L);
        Intent intent = new Intent().putExtra("email", email).putExtra("phone", phone);
        RegistWalletActivity screen = Robolectric.buildActivity(RegistWalletActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_regist_next).performClick();
        // The activity finishes after the wallet call returns, so the lookups below run after the
        // wallet exists.
        assertTrue(RegistActivityTest.await(screen::isFinishing));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivateJointActivity.class.getName(), next.getComponent().getClassName());
        // Only the e-mail is checked on the intent that goes on to activation.
        assertEquals(email, next.getStringExtra("email"));

        WalletApi api = new WalletApi(screen);
        WalletAddressResponse byEmail = api.getAddressByEmail(email);
        assertEquals(0, byEmail.getCode());
        assertTrue(byEmail.getData().getPurse_addr().startsWith("0x"));
        // Both lookups must give the same address, so the e-mail and the phone name one wallet.
        assertEquals(byEmail.getData().getPurse_addr(), api.getAddressByPhone(phone).getData().getPurse_addr());
        // Prefixing "x" gives an e-mail that was never registered; any nonzero code counts as not
        // found.
        assertNotEquals(0, api.getAddressByEmail("x" + email).getCode());
    }
}
