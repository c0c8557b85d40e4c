/*
 * Drives the settings screens under Robolectric. Each test builds MainActivity, opens the CAN
 * analyzer from its home tile and reaches the settings screen through the analyzer's title menu,
 * then taps rows found by the text they show. The helpers lay the window out at 1280x800 so that
 * visibility and size checks mean something, walk the view tree for text, and climb from a label
 * to the view that takes the tap. Account tests register fresh users on the AppServer that is
 * started once for the class, sign in through LoginActivity, and compare what the server keeps
 * with the screen and the preferences. Preferences carry over between tests, so the @After step
 * resets the sign-in state and the device serial.
 */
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
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.HomeTilesTest;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.CanAnalyzerFragment;
import com.renvenix.x431pro.activity.login.LoginActivity;
import com.renvenix.x431pro.activity.mine.ChangePersonInfoFragment;
import com.renvenix.x431pro.activity.mine.PersonInformationFragment;
import com.renvenix.x431pro.activity.mine.fragment.TechnicianFragment;
import com.renvenix.x431pro.activity.setting.fragment.SettingLeftFragment;
import com.renvenix.x431pro.activity.setting.fragment.ShopbossFragmen;

import e.h.x.h.m2.j.DatabaseManager;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import app.config.LoginTools;
import app.core.common.prefs.PreferenceHelper;
import app.core.pro.feature.account.model.UserInfo;
import app.diagnose.session.DiagnoseSession;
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
        // Runs once before any test, because every account test registers users and signs in
        // against this server.
        AppServer.start();
    }

    /** The app's preferences outlive a test here: the next one starts signed out, with no device. */
    @After
    public void signOut() {
        // An empty serial means no device. The subscription test and the e-mail page set one
        // themselves when they need it.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("serialNo", "");
        // The next openSettings then finds a signed-out account page unless its test signs in
        // first; the login-row test depends on this.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("login_state", "0");
    }

    static void idle() {
        // Runs the main looper's queued work, such as posted fragment transactions and click
        // handlers, so the screen reflects the last action before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** The settings screen as the CAN analyzer's title opens it (its settings item, 1) inside MainActivity. */
    static SettingActivity openSettings() {
        return (SettingActivity) fromCanAnalyzerTitle(1);
    }

    /** The screen that an item of the CAN analyzer's title (0 the account, 1 the settings) opens inside MainActivity,
     * the analyzer opened by its tile from the home screen. */
    static android.app.Activity fromCanAnalyzerTitle(int item) {
        // setup() takes the activity through create, start and resume; its current child is then
        // the home page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTilesTest.tile((HomePageActivityNew) main.getCurrentChild(), 113).performClick();
        // Advances the looper clock by 600 ms so that delayed posts also run; plain idle() would
        // run only work that is already due, and the analyzer would not yet be the current child.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        DiagnoseActivity diagnosis = (DiagnoseActivity) main.getCurrentChild();
        ((CanAnalyzerFragment) diagnosis.getFragmentManager().findFragmentByTag(DiagnoseSession.getInstance().getCurrentFragmentName()))
                .rightTitleClickEvent(item, null);
        idle();
        // After idling, the child is whatever the title item opened; openSettings casts it to
        // SettingActivity.
        return main.getCurrentChild();
    }

    /** The view showing text (a row's label, or its "label: value"), after laying out the window. */
    public static View shown(android.app.Activity screen, String text) {
        // Lays the window out first; without a layout pass every view reports zero size and the
        // check below would fail.
        View found = find(layout(screen), text);
        assertNotNull(text, found);
        // isShown checks visibility up the parent chain, and the non-zero size rules out rows that
        // are present but collapsed.
        assertTrue(text + " is not on screen", found.isShown() && found.getHeight() > 0 && found.getWidth() > 0);
        return found;
    }

    /** The window of screen, laid out. */
    static View layout(android.app.Activity screen) {
        View decor = screen.getWindow().getDecorView();
        // The EXACTLY specs match the w1280dp-h800dp qualifier at mdpi, where one dp is one pixel.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1280, 800);
        return decor;
    }

    static View find(View view, String text) {
        // Only visible TextViews can match, so a hidden copy of a label is never returned.
        String shown = view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : "";
        // Accepts an exact label or a "label: value" row; for example, "Sex" matches "Sex: Male"
        // but not "Sexes".
        if (shown.equals(text) || shown.startsWith(text + ": ")) {
            return view;
        }
        // Searches depth-first in child order, so when the same text appears twice the first one
        // in tree order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Returns null when nothing matches; shown() turns that into a failed assertion that names
        // the text.
        return null;
    }

    static void tap(android.app.Activity screen, int text) {
        tap(screen, screen.getString(text));
    }

    static void tap(android.app.Activity screen, String text) {
        AppUtils.isFastClick(500L, 0); // the last tap was elsewhere
        View view = shown(screen, text);
        // Climbs from the label to the first ancestor that has a click listener. CompoundButtons
        // stop the climb too, so a switch is toggled by its own performClick.
        while (!view.hasOnClickListeners() && !(view instanceof CompoundButton)) {
            view = (View) view.getParent(); // a row's label: the row takes the tap
        }
        view.performClick();
        // Lets fragment changes and dialogs started by the click appear before the next lookup.
        idle();
    }

    static Fragment content(SettingActivity screen) {
        // This is the page currently in the content container; tests check its class to learn
        // which page a tap opened.
        return screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    }

    /** Signs in through the sign-in screen, as the account pages ask. */
    public static void signIn(String name, String password) throws Exception {
        HomeTilesTest.startWorkManager();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.usernameEdit.setText(name);
        login.passwordEdit.setText(password);
        login.loginButton.performClick();
        // The login screen finishing is the sign that sign-in succeeded; a failed sign-in leaves
        // it open and this assertion fails.
        assertTrue(await(login::isFinishing));
    }

    @Test
    public void generalSettingsAreLabelledAndKeptAfterReopening() {
        SettingActivity screen = openSettings();
        PreferenceHelper prefs = PreferenceHelper.getInstance(screen);
        // Tapping the imperial row is expected to store 1 under "Measuresion".
        tap(screen, R.string.setting_unit_imperial);
        assertEquals(1, prefs.getInt("Measuresion", 0));
        // The auto-update state carries over from earlier runs, so it is read first. An absent
        // value or "1" counts as on, so after the tap "0" is expected, and the other way round.
        boolean autoUpdate = !"0".equals(prefs.getString("switch_auto_update"));
        tap(screen, R.string.setting_auto_update);
        assertEquals(autoUpdate ? "0" : "1", prefs.getString("switch_auto_update"));
        // Auto download is toggled without an immediate check; the reopened screen is compared
        // against its preference below.
        tap(screen, R.string.setting_auto_download);

        // A fresh settings screen builds its widgets from the preferences, so what it shows proves
        // the values were kept.
        SettingActivity again = openSettings();
        assertTrue(((CompoundButton) shown(again, again.getString(R.string.setting_unit_imperial))).isChecked());
        assertEquals(!autoUpdate, ((CompoundButton) shown(again, again.getString(R.string.setting_auto_update))).isChecked());
        // The switch is expected to be checked exactly when auto_download_select is 0, or absent
        // and so read as 0.
        assertEquals(prefs.getInt("auto_download_select", 0) == 0,
                ((CompoundButton) shown(again, again.getString(R.string.setting_auto_download))).isChecked());
        tap(again, R.string.setting_unit); // the unit row switches to the other unit
        // The default of 1 means this passes only if 0 was actually written.
        assertEquals(0, prefs.getInt("Measuresion", 1));
    }

    @Test
    public void themeChosenOnTheDisplayPageIsKept() {
        SettingActivity screen = openSettings();
        tap(screen, R.string.mine_display);
        tap(screen, R.string.color_theme);
        tap(screen, R.string.theme_red);
        // The positive button confirms the chosen theme, and only then is theme_type written.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A default of 4 keeps a missing key from passing as 12.
        assertEquals(12, PreferenceHelper.getInstance(screen).getInt("theme_type", 4));
        tap(screen, R.string.theme_green);
        // Declining the green theme must leave the stored value as it was.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(12, PreferenceHelper.getInstance(screen).getInt("theme_type", 4));

        SettingActivity again = openSettings();
        tap(again, R.string.mine_display);
        tap(again, R.string.color_theme);
        // The reopened page marks the kept theme by its activated state.
        assertTrue(shown(again, again.getString(R.string.theme_red)).isActivated());
        assertFalse(shown(again, again.getString(R.string.theme_green)).isActivated());
    }

    @Test
    public void accountPageOpensItsPagesAndPersonalDetailsAreKeptOnTheServer() throws Exception {
        // nanoTime modulo 1e9 gives up to nine digits, so names are unlikely to repeat between
        // tests that share the server.
        String name = "acct" + (System.nanoTime() % 1000000000L);
        // The e-mail built from the name is what the e-mail page has to show at the end.
        new SubUserService(RuntimeEnvironment.getApplication()).register("235", name, "", "", "", "", "Secret#1",
                "1", "first", name + "@mail.example", 11, "", "", "", "", "", "", "", "");
        signIn(name, "Secret#1");
        SettingActivity screen = openSettings();
        tap(screen, R.string.account_shopinfo);
        // A signed-in user's account page offers the sign-out row.
        shown(screen, screen.getString(R.string.exit_login));
        // Each row must open its own fragment into the content container. The back key then
        // returns to the account page before the next row is tapped.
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
        // An empty nickname is refused with a toast and the page stays open, so the same fragment
        // is reused below.
        change.edittext.setText("");
        tap(screen, R.string.common_confirm);
        assertEquals(screen.getString(R.string.content_can_not_null), ShadowToast.getTextOfLatestToast());
        change.edittext.setText("Second");
        tap(screen, R.string.common_confirm);
        // Saving goes through the server, so the test waits until the personal information page is
        // back.
        assertTrue(await(() -> content(screen) instanceof PersonInformationFragment));
        shown(screen, screen.getString(R.string.mine_tv_nickname) + ": Second");

        org.json.JSONObject kept = ((AppServer.AccountRoute) AppServer.route("/userapi/")).details(name);
        for (String sex : new String[]{"1", "0"}) { // male, then female: the sex page opens on the one kept
            tap(screen, R.string.mine_tv_sex);
            tap(screen, "1".equals(sex) ? R.string.mine_sex_male : R.string.mine_sex_female);
            back(screen);
            String row = screen.getString(R.string.mine_tv_sex) + ": " + screen.getString("1".equals(sex) ? R.string.mine_sex_male : R.string.mine_sex_female);
            // Three places must agree before the loop moves on: the server's record, the row on
            // the page, and the UserInfo cached in the preferences.
            assertTrue(await(() -> sex.equals(kept.optString("sex")) && find(layout(screen), row) != null // back on the page, the row shows it
                    && sex.equals(PreferenceHelper.getInstance(screen).getObject(UserInfo.class).getSex())));
            tap(screen, R.string.mine_tv_sex);
            // Reopening the sex page must show the kept choice as checked.
            assertTrue(((CompoundButton) shown(screen, screen.getString("1".equals(sex) ? R.string.mine_sex_male : R.string.mine_sex_female))).isChecked());
            back(screen);
        }
        // The nickname saved earlier has reached the server too.
        assertEquals("Second", kept.optString("nick_name"));

        PreferenceHelper.getInstance(screen).putString("serialNo", "986890001234"); // a device in use: the e-mail page asks
        tap(screen, R.string.mine_tv_email);
        // The address appears only once it has loaded, so the test waits. Only its presence
        // matters, so the window is not laid out here.
        assertTrue(await(() -> find(screen.getWindow().getDecorView(), name + "@mail.example") != null));
        shown(screen, screen.getString(R.string.mine_bind));
    }

    static void back(android.app.Activity screen) {
        // Sends only the key-down event, straight to the activity, and then idles so the previous
        // page is back before the next lookup.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** A user registered on the account server (password Secret#1); its name. */
    public static String register(String prefix) throws Exception {
        // Uses the same naming scheme as above; the user is registered but not signed in.
        String name = prefix + (System.nanoTime() % 1000000000L);
        new SubUserService(RuntimeEnvironment.getApplication()).register("235", name, "", "", "", "", "Secret#1",
                "1", name, "", 11, "", "", "", "", "", "", "", "");
        return name;
    }

    @Test
    public void theAccountPageShowsTheUserSignedInFromItsOwnRowAndAsksBeforeSigningOut() throws Exception {
        String name = register("row");
        SettingActivity screen = openSettings();
        tap(screen, R.string.account_shopinfo);
        // Clears earlier starts so that the next started activity is the one the login row
        // launched.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(screen, R.string.login_right);
        HomeTilesTest.startWorkManager();
        // The LoginActivity is built from that recorded intent, so it runs as the row started it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        login.usernameEdit.setText(name);
        login.passwordEdit.setText("Secret#1");
        login.loginButton.performClick();
        assertTrue(await(login::isFinishing));
        // After sign-in the account page shows the label followed directly by the name, with no
        // separator.
        shown(screen, screen.getString(R.string.remote_user_name) + name);
        tap(screen, R.string.exit_login);
        // The sign-out only asks here: the latest dialog holds the question, and nothing is
        // answered.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.iflogout)));
    }

    /** The question before signing out, declined: the user stays signed in. */
    @Test
    public void decliningToSignOutKeepsTheUserSignedIn() throws Exception {
        signIn(register("stay"), "Secret#1");
        SettingActivity screen = openSettings();
        tap(screen, R.string.account_shopinfo);
        tap(screen, R.string.exit_login);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(LoginTools.isLoggedIn(screen));
    }

    @Test
    public void eachUserChoosesACountryProvinceAndCityThatAreKept() throws Exception {
        // Each call registers its own user, so the two choices cannot overwrite each other.
        org.json.JSONObject first = chooseArea("China", "Guangdong", "Shenzhen");
        org.json.JSONObject second = chooseArea("United States");
        assertEquals("China/Guangdong/Shenzhen/4403", first.getString("country") + "/" + first.getString("province")
                + "/" + first.getString("city") + "/" + first.getString("ccode"));
        // Choosing only a country leaves the province and city codes as "0".
        assertEquals("United States/0/0", second.getString("country") + "/" + second.getString("pcode") + "/" + second.getString("ccode"));
    }

    /** A new user signed in chooses the areas named, in turn, from the personal information's area row; the page
     * then opens on the country chosen. The details the account server keeps for the user. */
    static org.json.JSONObject chooseArea(String... areas) throws Exception {
        String name = register("area");
        signIn(name, "Secret#1");
        SettingActivity screen = openSettings();
        tap(screen, R.string.account_shopinfo);
        tap(screen, R.string.mine_title_information);
        tap(screen, R.string.mine_tv_country);
        // Each pick can replace the list with the next level down; pick waits for the text to
        // appear.
        for (String area : areas) {
            pick(screen, area);
        }
        // After the last level, the page returns to the personal information page.
        assertTrue(await(() -> content(screen) instanceof PersonInformationFragment));
        tap(screen, R.string.mine_tv_country);
        // On reopening, the kept country's row shows its iv_selected mark.
        assertTrue(await(() -> find(layout(screen), areas[0]) != null
                && ((View) find(layout(screen), areas[0]).getParent()).findViewById(R.id.iv_selected).isShown()));
        return ((AppServer.AccountRoute) AppServer.route("/userapi/")).details(name);
    }

    /** Taps the row showing text on the page once it shows: an item of its list, or a row. */
    static void pick(SettingActivity screen, String text) throws Exception {
        // The list may fill in later, so the test waits for the text before looking it up.
        assertTrue(text, await(() -> find(layout(screen), text) != null));
        View row = shown(screen, text);
        // Plain rows with a click listener are tapped like any other row.
        if (row.hasOnClickListeners()) {
            tap(screen, text);
            return;
        }
        View item = row;
        // List items have no click listener of their own, so the test climbs to the ListView's
        // direct child.
        while (!(item.getParent() instanceof ListView)) {
            item = (View) item.getParent();
        }
        ListView list = (ListView) item.getParent();
        // Clicks through the ListView with the item's position and id, as a user's tap would reach
        // the list's item listener.
        list.performItemClick(item, list.getPositionForView(item), list.getItemIdAtPosition(list.getPositionForView(item)));
        idle();
    }

    @Test
    public void subscriptionPageShowsItsRowsAndWantsADevice() throws Exception {
        signIn(register("subs"), "Secret#1");
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // Starts with no serial in the preferences.
        prefs.putString("serialNo", "");
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getSerialNumberDao().deleteAll(); // nor one a sign-in kept
        SettingActivity screen = openSettings();
        tap(screen, R.string.manage_subscriptions);
        shown(screen, screen.getString(R.string.subscription_fix_database));
        shown(screen, screen.getString(R.string.adas_title));
        tap(screen, R.string.subscription_free_data);
        // Without a device, the free-data row is refused with a toast.
        assertEquals(screen.getString(R.string.serial_invalid), ShadowToast.getTextOfLatestToast());

        prefs.putString("serialNo", "986890001234"); // a device in use
        SettingActivity again = openSettings();
        tap(again, R.string.manage_subscriptions);
        shown(again, "986890001234");
        tap(again, R.string.subscription_renew);
        // The renew row starts a view whose data URL carries the device serial.
        assertTrue(shadowOf(again).getNextStartedActivity().getDataString().contains("sn=986890001234"));
        tap(again, R.string.subscription_free_data);
        // With a device, the free-data row opens the reward page instead of a toast.
        assertTrue(content(again) instanceof DiagsoftRewardFragment);
    }

    @Test
    public void shopBossBindsWithTheAccountsPasswordOnly() throws Exception {
        // The boss account gets its own password, so a wrong password can be told apart from the
        // right one.
        String boss = "boss" + (System.nanoTime() % 1000000000L);
        new SubUserService(RuntimeEnvironment.getApplication()).register("235", boss, "", "", "", "", "Boss#1",
                "1", boss, "", 11, "", "", "", "", "", "", "", "");
        signIn(register("shop"), "Secret#1");
        SettingActivity screen = openSettings();
        ShopbossFragmen page = openShopBoss(screen);
        // An empty id is refused on the page before any server call.
        page.idInput.setText("");
        tap(screen, R.string.shopboss_activate);
        assertEquals(screen.getString(R.string.shopboss_id_empty), ShadowToast.getTextOfLatestToast());
        page.idInput.setText(boss);
        page.passwordInput.setText("wrong");
        tap(screen, R.string.shopboss_activate);
        // A wrong password fails on the server; the toast comes later, so the test waits for it.
        assertTrue(await(() -> screen.getString(R.string.verify_error).equals(ShadowToast.getTextOfLatestToast())));
        page.passwordInput.setText("Boss#1");
        tap(screen, R.string.shopboss_activate);
        // Once bound, the existing-account layout shows the boss's id.
        assertTrue(await(() -> page.existAccountLayout.isShown()));
        assertEquals(boss, page.shopbossIdView.getText().toString());

        SettingActivity again = openSettings(); // the server keeps the binding: the page's query shows it
        ShopbossFragmen reopened = openShopBoss(again);
        assertTrue(await(() -> reopened.existAccountLayout.isShown()));
        // Cancelling the binding brings back the verify layout.
        tap(again, R.string.shopboss_cancel);
        assertTrue(await(() -> reopened.verifyLayout.isShown()));
    }

    /** The Maximus menu's Shop Boss row (the shipped X-431 menu has none), handled by the same settings menu. */
    static ShopbossFragmen openShopBoss(SettingActivity screen) throws Exception {
        // Builds the settings menu items and passes the item whose id is 68 to the left fragment's
        // handler, as a tap on that item would.
        for (MenuItem item : new SettingMenuProvider().buildMenuItems(screen)) {
            if (item.getItemId() == 68) {
                ((SettingLeftFragment) screen.getFragmentManager().findFragmentById(R.id.layout_fragment_head)).onMenuItemClick(item);
            }
        }
        assertTrue(await(() -> content(screen) instanceof ShopbossFragmen));
        return (ShopbossFragmen) content(screen);
    }
}
