package com.renvenix.x431pro.activity.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.HomeTilesTest;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.login.LoginActivity;
import app.framework.pro.module.user.service.SubUserService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.common.prefs.PreferenceHelper;
import app.core.pro.feature.account.model.UserInfo;
import app.util2.soft.SoftItem;
import standin.server.AppServer;

/** Buying software, signed in from the app's start: each order shows its payment QR code; the stand-in never takes
 * a payment, so confirming an order tells the purchase failed and the screen stays open. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF) // host gap: with the host's Conscrypt the JDK's TLS fails to start (https calls)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class SoftPayActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    /** Signs out, starts the app and signs the user in through the home screen's sign-in item; the home page. */
    public static HomePageActivityNew signInFromHome(String user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new SubUserService(app).register("235", user, "", "", "", "", "Secret#2024x", "1", user, "", 11, "", "", "", "", "", "", "", "");
        HomeTilesTest.startWorkManager();
        PreferenceHelper.getInstance(app).putString("login_state", "0");
        PreferenceHelper.getInstance(app).remove(UserInfo.class.getName());
        HomePageActivityNew home = (HomePageActivityNew) Robolectric.buildActivity(MainActivity.class).setup().get().getCurrentChild();
        shadowOf(app).clearNextStartedActivities();
        HomeTilesTest.find(home.getWindow().getDecorView(), R.string.login_right).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        login.usernameEdit.setText(user);
        login.passwordEdit.setText("Secret#2024x");
        login.loginButton.performClick();
        assertTrue(HomeTilesTest.await(login::isFinishing));
        return home;
    }

    /** The payment screen of an order, as the upgrade center opens it for expired software. */
    private static SoftPayActivity pay(String orderSn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoftPayActivity.class)
                .putExtra("orderSn", orderSn).putExtra("sn", "986490000001").putExtra("price", "99");
        return Robolectric.buildActivity(SoftPayActivity.class, intent).setup().get();
    }

    @Test
    public void signedInEachOrderShowsItsQrCodeAndStaysUnpaid() throws Exception {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).remove(UserInfo.class.getName());
        SoftPayActivity signedOut = pay("SO1");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(signedOut.qrCodeImage.getDrawable());

        signInFromHome("payer" + (System.nanoTime() % 1000000L));
        SoftPayActivity first = pay("SO1"), pay = pay("SO2");
        assertTrue(HomeTilesTest.await(() -> first.qrCodeImage.getDrawable() != null && pay.qrCodeImage.getDrawable() != null));
        assertEquals("\u00A599", pay.priceText.getText().toString());

        pay.confirmOrderButton.performClick();
        String failure = pay.getString(R.string.buy_failure);
        assertTrue(HomeTilesTest.await(() -> failure.equals(pay.orderStatusText.getText().toString())));
        assertEquals(View.VISIBLE, pay.statusArea.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(View.GONE, pay.statusArea.getVisibility());
        assertFalse(pay.isFinishing());
    }
    /** The device's software waiting for its newest VCI order is listed expired by the upgrade center, opened from the
     * home screen; tapping it opens the payment of that order with the order's price. */
    @Test
    public void expiredSoftwareOpensThePaymentWithItsOrdersPrice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signInFromHome("price" + (System.nanoTime() % 1000000L));
        String serial = "98649" + (System.nanoTime() % 10000000L);
        for (String price : new String[]{"99", "149.5"}) { // an order, then a newer one
            new java.net.URL("https://mycar.scantool.example/rest/inner/cyUser/createCyUserOrder.json?orderTypeId=1&orderTypePrice="
                    + price + "&serialNo=" + serial).openStream().close();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            PreferenceHelper.getInstance(main).putString("serialNo", serial); // the device in use
            ((HomePageActivityNew) main.getCurrentChild()).upgradeButton.getItemLayout().performClick();
            shadowOf(Looper.getMainLooper()).idle();
            UpgradeFragment page = (UpgradeFragment) main.getCurrentChild().getFragmentManager().findFragmentByTag(UpgradeFragment.class.getName());
            View decor = main.getCurrentChild().getWindow().getDecorView();
            int[] expired = {-1}; // the row of the vehicle software (BENZ) on screen
            assertTrue(HomeTilesTest.await(() -> {
                decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, 1280, 800);
                for (int i = 0; i < page.listView.getChildCount(); i++) {
                    SoftItem item = (SoftItem) page.listView.getItemAtPosition(page.listView.getFirstVisiblePosition() + i);
                    expired[0] = "BENZ".equals(item.getSoftPackageID()) && item.expired ? i : expired[0];
                }
                return expired[0] >= 0;
            }));
            shadowOf(app).clearNextStartedActivities();
            page.listView.performItemClick(page.listView.getChildAt(expired[0]), page.listView.getFirstVisiblePosition() + expired[0], 0);
            SoftPayActivity pay = Robolectric.buildActivity(SoftPayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            assertEquals(String.format(java.util.Locale.ROOT, "\u00A5%.2f", Double.parseDouble(price)), pay.priceText.getText().toString());
        }
    }
}
