/*
 * Exercises the data manager and a few neighbouring settings screens against the AppServer started
 * once for the class. Sessions are written as files into the session directory, uploaded from the
 * offline page, and then read back in the history of a freshly opened data manager. The
 * reward-binding tests sign in first, then walk through phone validation, requesting a code, and
 * checking it. They read the code from AppServer's text-message endpoint. Tests share the
 * application's preferences and the server's state, so each one uses its own serial number or
 * registration, and every test signs out afterwards.
 */
package com.renvenix.x431pro.activity.setting;

import static com.renvenix.x431pro.activity.HomeTilesTest.await;
import static com.renvenix.x431pro.activity.setting.SettingsPagesShownTest.idle;
import static com.renvenix.x431pro.activity.setting.SettingsPagesShownTest.layout;
import static com.renvenix.x431pro.activity.setting.SettingsPagesShownTest.shown;
import static com.renvenix.x431pro.activity.setting.SettingsPagesShownTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.HomeTilesTest;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnosisRun;
import com.renvenix.x431pro.activity.help.HelpActivityNew;
import com.renvenix.x431pro.activity.mine.HttSocketSettingFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.core.common.prefs.PreferenceHelper;
import app.ui.dialog.DialogUtils;
import app.util2.NetworkUtils;
import home.dispatch.HomeActionDispatcher;
import platform.core.app.utils.session.SessionFileManager;
import standin.server.AppServer;

/** The data manager, opened by its home tile inside MainActivity: the sessions kept on the device upload and come back
 * in its history; its title's reward item binds a phone number. With the communication settings and the Xprog3
 * operation info, the pages show the words of the views they look up. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // host gap: with the host's Conscrypt the JDK's TLS fails to start (https calls)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class DataManagerTest {
    /**
     * Shared by the preference writes and by the shadow that records started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Started once before all tests of the class, because uploads, history pages and verification
     * codes all wait on replies from it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    /**
     * Reuses SettingsPagesShownTest's sign-out, so a sign-in made by one test does not carry into
     * the next.
     */
    @After
    public void signOut() {
        new SettingsPagesShownTest().signOut();
    }

    /**
     * Builds a new MainActivity on each call and clicks the tile HomeTilesTest.tile finds for 64.
     * Its pages therefore load their data again, which is how the upload test reads the history
     * afresh.
     */
    static FeedbackActivity openDataManager() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTilesTest.tile((HomePageActivityNew) main.getCurrentChild(), 64).performClick();
        idle();
        return (FeedbackActivity) main.getCurrentChild();
    }

    /** Each view is on screen, of some size, and shows its word (its text or hint, or the words of a row). */
    static void showsTheirWords(Activity screen, int... ids) {
        // layout measures and lays the window out, so the width and height checked below are real
        // sizes and not zero.
        View window = layout(screen);
        for (int id : ids) {
            View view = window.findViewById(id);
            // The id's resource name serves as the failure message, so a failing check names the
            // view.
            String name = screen.getResources().getResourceEntryName(id);
            assertTrue(name, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
            assertFalse(name, words(view).trim().isEmpty());
        }
    }

    /**
     * Joins a text view's text and hint, then recurses into every child of a group. A missing hint
     * appends "null", which the final replace removes; for example, "Bind" with no hint gives
     * "Bind null", which becomes "Bind ".
     */
    static String words(View view) {
        String words = view instanceof TextView ? ((TextView) view).getText() + " " + ((TextView) view).getHint() : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words += words(((ViewGroup) view).getChildAt(i));
        }
        return words.replace("null", "");
    }

    @Test
    public void theSessionsKeptOnTheDeviceUploadAndComeBackInTheHistory() throws Exception {
        // Makes a serial unique to this run: "98649" plus the last seven digits of nanoTime. For
        // example, 123456789012 gives "986496789012". The history for this serial therefore starts
        // empty.
        String serial = "98649" + (System.nanoTime() % 10000000L);
        PreferenceHelper.getInstance(app).putString("serialNo", serial); // the device in use
        File dir = new File(SessionFileManager.getSessionDir());
        dir.mkdirs();
        String[] vins = {"LSVAU2180N2183294", "WVWZZZ1KZAW000002"}, details = {"make=Volkswagen\nsoftname=VW", "softname=BENZ"};
        // Start times of 120 s and 60 s ago, cut to whole seconds by dividing and then multiplying
        // by 1000. For example, 1000012345 ms becomes 999892000 ms, which matches a time shown to
        // the second exactly.
        long[] started = {(System.currentTimeMillis() / 1000 - 120) * 1000, (System.currentTimeMillis() / 1000 - 60) * 1000};
        for (int i = 0; i < 2; i++) {
            // Each session is a .dat file of frames plus a _fun.txt file beside it. The _fun.txt
            // file carries the serial, the VIN, and either a make with its software name or the
            // software name alone.
            File session = new File(dir, serial + vins[i] + ".dat");
            Files.write(session.toPath(), ("frames of " + vins[i]).getBytes());
            // The file's modification time serves as the session's start time, so the set must
            // succeed for the later date checks to mean anything.
            assertTrue(session.setLastModified(started[i])); // its start, as the recording left it
            Files.write(new File(dir, serial + vins[i] + "_fun.txt").toPath(), ("serialNo=" + serial + "\nvin=" + vins[i] + "\n" + details[i] + "\n").getBytes());
        }
        FeedbackActivity manager = openDataManager();
        // The offline tab shows page 1, which lists the session files found on the device.
        manager.offlineTab.performClick();
        LocalDataCollectFileFragment local = (LocalDataCollectFileFragment) manager.fragments.get(1);
        assertTrue(await(() -> local.fileList.size() == 2));
        // Uploading with nothing selected must be refused with a toast; only after select is
        // tapped does the second upload go through.
        tap(manager, R.string.upload_log);
        assertEquals(app.getString(R.string.common_unselect_any), ShadowToast.getTextOfLatestToast());
        tap(manager, R.string.common_select);
        tap(manager, R.string.upload_log);
        assertTrue(await(() -> app.getString(R.string.collection_data_upload_success).equals(ShadowToast.getTextOfLatestToast())));

        // A second data manager is opened so that its history page fetches the uploaded sessions
        // from the server.
        DataCollectHistoryFragment history = (DataCollectHistoryFragment) openDataManager().fragments.get(0);
        assertTrue(await(() -> history.dataList.size() == 2));
        ListView rows = history.listView.getRefreshableView(); // on screen: its header row and the 2 sessions
        DiagnosisRun.shownRow(rows, 2);
        assertEquals(3, rows.getChildCount());
        // The order in which the server returns the sessions is not fixed, so the VINs are
        // compared as sets.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("LSVAU2180N2183294", "WVWZZZ1KZAW000002")),
                new java.util.HashSet<>(java.util.Arrays.asList(history.dataList.get(0).getVin(), history.dataList.get(1).getVin())));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Each row is matched to its session by the VIN it shows. The car name must be the make
        // when the details hold one and the software name otherwise, and the start time must
        // format to the same pattern.
        for (int row = 1; row <= 2; row++) { // each row: its session's make (else its software) and start, uploaded now
            View shown = DiagnosisRun.shownRow(rows, row);
            int i = Arrays.asList(vins).indexOf(text(shown, R.id.tv_data_collect_vin));
            assertEquals(i == 0 ? "Volkswagen" : "BENZ", text(shown, R.id.tv_data_collect_car_name));
            assertEquals(format.format(new Date(started[i])), text(shown, R.id.tv_data_collect_create_time));
            long uploaded = format.parse(text(shown, R.id.tv_data_collect_uploaded_time)).getTime();
            // The upload time must fall between the later session's start and now.
            assertTrue(uploaded >= started[1] && uploaded <= System.currentTimeMillis());
        }
    }

    @Test
    public void aPullUpWithNoFurtherPageToLoadEndsItsRefresh() throws Exception {
        // A fresh serial, so the first history page comes back empty.
        PreferenceHelper.getInstance(app).putString("serialNo", "98649" + (System.nanoTime() % 10000000L)); // nothing uploaded yet
        FeedbackActivity manager = openDataManager();
        DataCollectHistoryFragment history = (DataCollectHistoryFragment) manager.fragments.get(0);
        // Waits until the loading dialog closes, which means the first page has arrived.
        assertTrue(await(() -> !DialogUtils.isLoadingShowing())); // its first page is in: none
        // Sets pageIndex to size / PAGE_SIZE; with an empty list that is 0.
        history.pageIndex = history.dataList.size() / history.PAGE_SIZE; // the page index the pull up takes as the last page
        layout(manager);
        long now = SystemClock.uptimeMillis();
        // Presses at y 400 and drags up to y 100 along x 100: a 300-pixel pull up that starts a
        // refresh.
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 350}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            history.listView.dispatchTouchEvent(MotionEvent.obtain(now, now, touch[0], 100, touch[1], 0));
        }
        // The refresh must start at once and then end by itself, since there is no further page to
        // load.
        assertTrue(history.listView.isRefreshing());
        assertTrue(await(() -> !history.listView.isRefreshing()));
    }

    /**
     * Reads the text shown by the view with that id inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theRewardItemStaysOnTheDataManagersTitleWithoutTitleTabs() {
        // Opened without title tabs, the default, the reward item must still be on the title.
        View reward = HomeTilesTest.find(layout(openDataManager()), R.string.bind_reward_mine_reward);
        assertTrue(reward != null && reward.isShown());
    }

    @Test
    public void theRewardItemBindsAValidPhoneNumberWithItsCode() throws Exception {
        // Registers a new account and signs in, because binding a phone needs a signed-in user.
        SettingsPagesShownTest.signIn(SettingsPagesShownTest.register("bind"), "Secret#1");
        // an edition with title tabs, which keeps the reward item on the data manager's title
        java.util.Properties config = NetworkUtils.loadProperties(app);
        config.setProperty("use_title_tabs", "true");
        FeedbackActivity manager;
        try {
            manager = openDataManager();
        } finally {
            config.remove("use_title_tabs");
        }
        // Cleared so that the next started activity is the one the reward item opens.
        shadowOf(app).clearNextStartedActivities();
        View reward = HomeTilesTest.find(layout(manager), R.string.bind_reward_mine_reward);
        assertTrue(reward != null && reward.isShown());
        reward.performClick();
        BindRewardInfoActivity screen = Robolectric.buildActivity(BindRewardInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        showsTheirWords(screen, R.id.edt_bind_phone, R.id.edt_verify_code, R.id.btn_get_code, R.id.btn_bind_info);
        BindRewardInfoFragment page = (BindRewardInfoFragment) screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);

        // A five-digit number must show the phone error at once, and asking for a code must be
        // refused with a toast.
        page.phoneEdit.setText("12345");
        shown(screen, app.getString(R.string.mine_bind_phone_error));
        tap(screen, R.string.bind_reward_get_code);
        assertEquals(app.getString(R.string.bind_reward_info_phone), ShadowToast.getTextOfLatestToast());

        String phone = "13800138000";
        page.phoneEdit.setText(phone);
        // phoneValid is set only after the text changes, so the test waits for it before asking
        // for a code.
        assertTrue(await(() -> page.phoneValid));
        tap(screen, R.string.bind_reward_get_code);
        assertTrue(await(() -> app.getString(R.string.set_verify_get_success).equals(ShadowToast.getTextOfLatestToast())));
        String message = new String(AppServer.readAll(new java.net.URL( // the text message, as the phone shows it
                "https://rewards.example/LearningMachine/Playback/textMessage?phone=" + phone).openStream()), "UTF-8");
        // The message is reduced to its digits, which form the code.
        String code = message.replaceAll("\\D", "");
        // Adding a digit makes the code wrong, so binding must fail first; the right code then
        // replaces the page with BindRewardSettingFragment, which shows the bound phone.
        page.verifyCodeEdit.setText(code + "1");
        tap(screen, R.string.mine_bind);
        assertTrue(await(() -> app.getString(R.string.bind_reward_message_verify_fail).equals(ShadowToast.getTextOfLatestToast())));
        page.verifyCodeEdit.setText(code);
        tap(screen, R.string.mine_bind);
        assertTrue(await(() -> screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) instanceof BindRewardSettingFragment));
        shown(screen, app.getString(R.string.bind_reward_phone) + ": " + phone);
    }

    @Test
    public void theCodeButtonWorksAgainAfterTheUserComesBackDuringTheCountdown() throws Exception {
        SettingsPagesShownTest.signIn(SettingsPagesShownTest.register("resume"), "Secret#1");
        // The controller is kept so the screen can be paused and resumed later.
        org.robolectric.android.controller.ActivityController<BindRewardInfoActivity> screen = Robolectric.buildActivity(BindRewardInfoActivity.class).setup();
        idle();
        BindRewardInfoFragment page = (BindRewardInfoFragment) screen.get().getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        page.phoneEdit.setText("13800138001");
        assertTrue(await(() -> page.phoneValid));
        tap(screen.get(), R.string.bind_reward_get_code);
        // The button stays disabled while the countdown runs after a code has been sent.
        assertTrue(await(() -> !page.getCodeButton.isEnabled()));
        screen.pause().resume(); // the user reads the text message in another app and comes back
        // Advances the main looper 61 s so that the countdown started before the pause and resume
        // can finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61)); // past the countdown
        assertTrue(page.getCodeButton.isEnabled());
    }

    @Test
    public void theCommunicationSettingsAndTheXprog3OperationInfoShowTheirWords() {
        // MineModelActivity shows the fragment named by fragmentName, under the given title.
        Intent settings = new Intent(app, MineModelActivity.class) // as the HTT report's settings prompt opens it
                .putExtra("fragmentName", HttSocketSettingFragment.class.getName()).putExtra("title", app.getString(R.string.communication_settings));
        MineModelActivity socket = Robolectric.buildActivity(MineModelActivity.class, settings).setup().get();
        idle();
        showsTheirWords(socket, R.id.btn_test_1, R.id.btn_test_2, R.id.input_serverip, R.id.input_serverport, R.id.btn_testconnection);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageActivityNew home = (HomePageActivityNew) main.getCurrentChild();
        // The online_support home action opens HelpActivityNew as MainActivity's current child.
        HomeActionDispatcher.dispatchHomeAction(home, "online_support", "", "", home.presenter);
        idle();
        HelpActivityNew help = (HelpActivityNew) main.getCurrentChild();
        // The operation info click replaces the help page with the list of rows checked below.
        help.findViewById(R.id.ll_xprog3_operation_info).performClick();
        idle();
        showsTheirWords(help, R.id.rl_Audi_MQB, R.id.rl_MercedesBenz_engine, R.id.rl_MercedesBenz_transmission, R.id.rl_Audi_5th,
                R.id.rl_BMW_E_Chassis, R.id.rl_BMW_EGS, R.id.rl_BMW_CAS, R.id.rl_BMW_CAS3, R.id.rl_BMW_CAS4, R.id.rl_Audi_Engine,
                R.id.rl_Volkswagen_Audi_MQB);
    }
}
