package com.renvenix.x431pro.activity.setting;

import static com.renvenix.x431pro.activity.HomeTilesTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.login.LoginActivity;
import com.renvenix.x431pro.activity.mine.ChangePersonInfoFragment;
import com.renvenix.x431pro.activity.mine.PersonInformationFragment;
import com.renvenix.x431pro.activity.mine.fragment.TechnicianFragment;
import com.renvenix.x431pro.activity.setting.fragment.SettingLeftFragment;
import com.renvenix.x431pro.activity.setting.fragment.ShopbossFragmen;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import app.core.common.prefs.PreferenceHelper;
import app.framework.pro.module.user.service.SubUserService;
import app.mine.menu.SettingMenuProvider;
import app.mine.model.MenuItem;
import app.util2.AppUtils;
import standin.server.AppServer;

/** The settings pages of the shipped edition, opened from the home screen's title and its settings menu: each
 * shows its rows with their words, and what is set there is kept (preferences, or the stand-in account server). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // host gap: with the host's Conscrypt the JDK's TLS fails to start (https calls)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class SettingsPagesShownTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    /** The app's preferences outlive a test here: the next one starts signed out, with no device. */
    @After
    public void signOut() {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("serialNo", "");
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("login_state", "0");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** The settings screen as the home screen's title item opens it, laid out on the window. */
    static SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((HomePageActivityNew) main.getCurrentChild()).onTitleMenuClick(0, null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        idle();
        return screen;
    }

    /** The view showing text (a row's label, or its "label: value"), after laying out the window. */
    public static View shown(android.app.Activity screen, String text) {
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1280, 800);
        View found = find(decor, text);
        assertNotNull(text, found);
        assertTrue(text + " is not on screen", found.isShown() && found.getHeight() > 0 && found.getWidth() > 0);
        return found;
    }

    static View find(View view, String text) {
        String shown = view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : "";
        if (shown.equals(text) || shown.startsWith(text + ": ")) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void tap(android.app.Activity screen, int text) {
        AppUtils.isFastClick(500L, 0); // the last tap was elsewhere
        View view = shown(screen, screen.getString(text));
        while (!view.hasOnClickListeners() && !(view instanceof CompoundButton)) {
            view = (View) view.getParent(); // a row's label: the row takes the tap
        }
        view.performClick();
        idle();
    }

    static Fragment content(SettingActivity screen) {
        return screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    }

    /** Signs in through the sign-in screen, as the account pages ask. */
    static void signIn(String name, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.usernameEdit.setText(name);
        login.passwordEdit.setText(password);
        login.loginButton.performClick();
        assertTrue(await(login::isFinishing));
    }

    @Test
    public void generalSettingsAreLabelledAndKeptAfterReopening() {
        SettingActivity screen = openSettings();
        PreferenceHelper prefs = PreferenceHelper.getInstance(screen);
        tap(screen, R.string.setting_unit_imperial);
        assertEquals(1, prefs.getInt("Measuresion", 0));
        boolean autoUpdate = !"0".equals(prefs.getString("switch_auto_update"));
        tap(screen, R.string.setting_auto_update);
        assertEquals(autoUpdate ? "0" : "1", prefs.getString("switch_auto_update"));
        tap(screen, R.string.setting_auto_download);

        SettingActivity again = openSettings();
        assertTrue(((CompoundButton) shown(again, again.getString(R.string.setting_unit_imperial))).isChecked());
        assertEquals(!autoUpdate, ((CompoundButton) shown(again, again.getString(R.string.setting_auto_update))).isChecked());
        assertEquals(prefs.getInt("auto_download_select", 0) == 0,
                ((CompoundButton) shown(again, again.getString(R.string.setting_auto_download))).isChecked());
        tap(again, R.string.setting_unit); // the unit row switches to the other unit
        assertEquals(0, prefs.getInt("Measuresion", 1));
    }

    @Test
    public void themeChosenOnTheDisplayPageIsKept() {
        SettingActivity screen = openSettings();
        tap(screen, R.string.mine_display);
        tap(screen, R.string.color_theme);
        tap(screen, R.string.theme_red);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(12, PreferenceHelper.getInstance(screen).getInt("theme_type", 4));
        tap(screen, R.string.theme_green);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(12, PreferenceHelper.getInstance(screen).getInt("theme_type", 4));

        SettingActivity again = openSettings();
        tap(again, R.string.mine_display);
        tap(again, R.string.color_theme);
        assertTrue(shown(again, again.getString(R.string.theme_red)).isActivated());
        assertFalse(shown(again, again.getString(R.string.theme_green)).isActivated());
    }

    @Test
    public void accountPageOpensItsPagesAndPersonalDetailsAreKeptOnTheServer() throws Exception {
        String name = "acct" + (System.nanoTime() % 1000000000L);
        new SubUserService(RuntimeEnvironment.getApplication()).register("235", name, "", "", "", "", "Secret#1",
                "1", "first", name + "@mail.example", 11, "", "", "", "", "", "", "", "");
        signIn(name, "Secret#1");
        SettingActivity screen = openSettings();
        tap(screen, R.string.account_shopinfo);
        shown(screen, screen.getString(R.string.exit_login));
        for (Object[] row : new Object[][]{{R.string.technician_info, TechnicianFragment.class},
                {R.string.shop_information, PrintEditInfoNewFragment.class}}) {
            tap(screen, (Integer) row[0]);
            assertTrue(String.valueOf(content(screen)), ((Class<?>) row[1]).isInstance(content(screen)));
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            idle();
        }
        tap(screen, R.string.mine_title_information);
        assertTrue(content(screen) instanceof PersonInformationFragment);

        tap(screen, R.string.mine_tv_nickname);
        ChangePersonInfoFragment change = (ChangePersonInfoFragment) content(screen);
        change.edittext.setText("");
        tap(screen, R.string.common_confirm);
        assertEquals(screen.getString(R.string.content_can_not_null), ShadowToast.getTextOfLatestToast());
        change.edittext.setText("Second");
        tap(screen, R.string.common_confirm);
        assertTrue(await(() -> content(screen) instanceof PersonInformationFragment));
        shown(screen, screen.getString(R.string.mine_tv_nickname) + ": Second");

        tap(screen, R.string.mine_tv_sex);
        tap(screen, R.string.mine_sex_male);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        org.json.JSONObject kept = ((AppServer.AccountRoute) AppServer.route("/userapi/")).details(name);
        assertTrue(await(() -> "1".equals(kept.optString("sex"))));
        assertEquals("Second", kept.optString("nick_name"));

        PreferenceHelper.getInstance(screen).putString("serialNo", "986890001234"); // a device in use: the e-mail page asks
        tap(screen, R.string.mine_tv_email);
        assertTrue(await(() -> find(screen.getWindow().getDecorView(), name + "@mail.example") != null));
        shown(screen, screen.getString(R.string.mine_bind));
    }

    @Test
    public void subscriptionPageShowsItsRowsAndWantsADevice() throws Exception {
        signIn("subs" + (System.nanoTime() % 1000000000L), "Secret#1");
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("serialNo", "");
        SettingActivity screen = openSettings();
        tap(screen, R.string.manage_subscriptions);
        shown(screen, screen.getString(R.string.subscription_fix_database));
        shown(screen, screen.getString(R.string.adas_title));
        tap(screen, R.string.subscription_free_data);
        assertEquals(screen.getString(R.string.serial_invalid), ShadowToast.getTextOfLatestToast());

        prefs.putString("serialNo", "986890001234"); // a device in use
        SettingActivity again = openSettings();
        tap(again, R.string.manage_subscriptions);
        shown(again, "986890001234");
        tap(again, R.string.subscription_renew);
        assertTrue(shadowOf(again).getNextStartedActivity().getDataString().contains("sn=986890001234"));
        tap(again, R.string.subscription_free_data);
        assertTrue(content(again) instanceof DiagsoftRewardFragment);
    }

    @Test
    public void shopBossBindsWithTheAccountsPasswordOnly() throws Exception {
        String boss = "boss" + (System.nanoTime() % 1000000000L);
        new SubUserService(RuntimeEnvironment.getApplication()).register("235", boss, "", "", "", "", "Boss#1",
                "1", boss, "", 11, "", "", "", "", "", "", "", "");
        signIn("shop" + boss, "Secret#1");
        SettingActivity screen = openSettings();
        ShopbossFragmen page = openShopBoss(screen);
        page.idInput.setText("");
        tap(screen, R.string.shopboss_activate);
        assertEquals(screen.getString(R.string.shopboss_id_empty), ShadowToast.getTextOfLatestToast());
        page.idInput.setText(boss);
        page.passwordInput.setText("wrong");
        tap(screen, R.string.shopboss_activate);
        assertTrue(await(() -> screen.getString(R.string.verify_error).equals(ShadowToast.getTextOfLatestToast())));
        page.passwordInput.setText("Boss#1");
        tap(screen, R.string.shopboss_activate);
        assertTrue(await(() -> page.existAccountLayout.isShown()));
        assertEquals(boss, page.shopbossIdView.getText().toString());

        SettingActivity again = openSettings(); // the server keeps the binding: the page's query shows it
        ShopbossFragmen reopened = openShopBoss(again);
        assertTrue(await(() -> reopened.existAccountLayout.isShown()));
        tap(again, R.string.shopboss_cancel);
        assertTrue(await(() -> reopened.verifyLayout.isShown()));
    }

    /** The Maximus menu's Shop Boss row (the shipped X-431 menu has none), handled by the same settings menu. */
    static ShopbossFragmen openShopBoss(SettingActivity screen) throws Exception {
        for (MenuItem item : new SettingMenuProvider().buildMenuItems(screen)) {
            if (item.getItemId() == 68) {
                ((SettingLeftFragment) screen.getFragmentManager().findFragmentById(R.id.layout_fragment_head)).onMenuItemClick(item);
            }
        }
        assertTrue(await(() -> content(screen) instanceof ShopbossFragmen));
        return (ShopbossFragmen) content(screen);
    }
}
