package com.renvenix.x431pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import com.renvenix.x431.diag.R;
import app.diagnose.session.DiagnoseSession;
import app.ui.dialog.DialogUtils;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForMsVIN;
import com.renvenix.x431pro.activity.diagnose.CarIconActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.NewEnergyCheckFragment;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.login.LoginActivity;
import com.renvenix.x431pro.activity.setting.FeedbackActivity;
import com.renvenix.x431pro.activity.setting.SettingsPagesShownTest;
import com.renvenix.x431pro.activity.shopping.ShoppingActivity;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import lib.base.app.module.ad.action.JsonData2Bean;
import lib.base.app.module.ad.model.BannerResponse;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.core.common.prefs.PreferenceHelper;
import app.home.HomeBottomItem;
import app.home.HomePresenter;
import app.home.item.HomeItemView;
import app.home.item.HomeTiles;
import app.util2.AppUtils;
import standin.server.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class HomeTilesTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private HomePageActivityNew startHome() {
    PreferenceHelper.getInstance(app).putString("serialNo", ""); // no device in use: another test may leave one whose period ended
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    HomePageActivityNew home = (HomePageActivityNew) main.getCurrentChild();
    shadowOf(app).clearNextStartedActivities();
    return home;
  }

  private Intent click(HomeItemView tile, String screen) {
    tile.getItemLayout().performClick();
    Intent started = shadowOf(app).getNextStartedActivity();
    assertNotNull(screen + " not started", started);
    assertEquals(HomePresenter.PKG + screen, started.getComponent().getClassName());
    assertNotNull(screen + " is no screen of the manifest", app.getPackageManager().resolveActivity(started, 0));
    return started;
  }

  /** The screen that the tile opened inside MainActivity; the home page comes back after it. */
  private Activity open(View tile, String screen) {
    MainActivity main = (MainActivity) HomePresenter.getInstance().activity.getParent();
    tile.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Activity shown = main.getCurrentChild();
    assertEquals(HomePresenter.PKG + screen, shown.getClass().getName());
    assertNull("started outside MainActivity", shadowOf(app).getNextStartedActivity());
    main.showHomePage();
    return shown;
  }

  @Test
  public void eachHomeTileOpensItsScreenInsideMainActivity() throws InterruptedException {
    HomePageActivityNew home = startHome();
    open(home.diagHistoryButton.getItemLayout(), "diagnose.DiagnoseActivity"); // the diagnosis history
    ((MainActivity) home.getParent()).closeChild(DiagnoseActivity.class);
    open(home.resetButton.getItemLayout(), "diagnose.DiagnoseActivity");
    ((MainActivity) home.getParent()).closeChild(DiagnoseActivity.class); // the reset page is left
    open(home.feedbackButton.getItemLayout(), "setting.FeedbackActivity");
    open(home.otherButton.getItemLayout(), "other.OtherActivity");
    open(home.adasButton.getItemLayout(), "ADAS.ADASActivity");
    // The diagnosis tiles open the car list in the diagnosis screen inside the main screen (the local
    // one: VehicleDiagnosisTest).
    home.aiDiagButton.getItemLayout().performClick();
    DiagnoseActivity diagnosis = (DiagnoseActivity) ((MainActivity) home.getParent()).getCurrentChild();
    assertTrue(diagnosis.getIntent().getBooleanExtra("aiDiagnose", false));
    await(() -> !DialogUtils.isLoadingShowing());
    assertTrue(diagnosis.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) instanceof CarIconFragmentForMsVIN);
  }

  /** The firmware fix, data manager, vehicle voltage and tire pressure tiles open the screens of their titles. */
  @Test
  public void toolTilesOpenTheScreensTheirTitlesName() {
    HomePageActivityNew home = startHome();
    open(tile(home, 88), "diagnose.FirmwareFixActivity");
    assertTrue(((FeedbackActivity) open(tile(home, 64), "setting.FeedbackActivity")).isDataCollectManager);
    open(tile(home, 97), "mine.VehicleVoltageActivity");
    open(tile(home, 85), "diagnose.DiagnoseActivity");
    assertEquals("TPMS_DIAG", DiagnoseSession.getInstance().diagnoseType); // a TPMS diagnosis
  }

  /** The app put in half of a split screen: the page on show is told that it has half of the screen. */
  @Test
  public void inHalfOfASplitScreenThePageOnShowIsToldItHasHalfTheScreen() {
    HomePageActivityNew home = startHome();
    MainActivity main = (MainActivity) home.getParent();
    home.otherButton.getItemLayout().performClick();
    shadowOf(Looper.getMainLooper()).idle();
    BaseFragment page = (BaseFragment) main.getCurrentChild().getFragmentManager().getFragments().get(0);
    RuntimeEnvironment.setQualifiers("w640dp"); // the app's window; the screen stays 1280 wide
    shadowOf(main.getWindowManager().getDefaultDisplay()).setRealWidth(1280);
    try {
      main.onMultiWindowModeChanged(true, main.getResources().getConfiguration());
      assertEquals(50, page.windowPercent);
    } finally {
      MainActivity.currentWindowPercent = 100;
    }
  }

  /** On a first start the banner is the placeholder, which has no link: tapped, it leaves the home screen as it is. */
  @Test
  public void thePlaceholderBannerOpensNothing() {
    HomePageActivityNew home = startHome();
    assertEquals("", home.bannerList.get(0).getLinkUrl());
    home.bannerViews.get(0).performClick();
    assertNull(shadowOf(app).getNextStartedActivity());
    assertEquals(home, ((MainActivity) home.getParent()).getCurrentChild());
  }

  /** The new energy page's EV reset tiles (an edition with the EV server) open the car list of their reset software inside MainActivity. */
  @Test
  public void evResetTileOpensItsSoftwareInsideMainActivity() throws InterruptedException {
    PreferenceHelper.getInstance(app).putBoolean("is_EV_server", true);
    HomePageActivityNew home = startHome();
    MainActivity main = (MainActivity) home.getParent();
    home.localDiagButton.getItemLayout().performClick();
    DiagnoseSession.getInstance().openNewEnergyActivity(); // where an energy check returns to
    main.closeChild(DiagnoseActivity.class); // its car list no longer listens
    shadowOf(Looper.getMainLooper()).idle();
    NewEnergyCheckFragment page = (NewEnergyCheckFragment) main.getCurrentChild().getFragmentManager().getFragments().get(0);
    for (HomeItemView item : page.items) {
      if (app.getString(R.string.EV_RESET_OBC).equals(item.titleText.getText().toString())) {
        AppUtils.isFastClick(500L, 0);
        item.getItemView().performClick();
      }
    }
    assertNull("started outside MainActivity", shadowOf(app).getNextStartedActivity());
    assertEquals("EV_RESET_OBC", main.getCurrentChild().getIntent().getStringExtra("softPackageId"));
    assertTrue(main.getCurrentChild() instanceof CarIconActivity);
    assertTrue(await(() -> !DialogUtils.isLoadingShowing())); // its car list loaded
  }

  /** The other home page in landscape with the online service and online programming on: the special function tile
   * ends the first row and is not laid out again in the second. */
  @Test
  public void secondHomePageWithOnlineProgrammingLaysOutEachTileOnce() {
    PreferenceHelper prefs = PreferenceHelper.getInstance(app);
    prefs.putBoolean("enable_home_page_online_service", true);
    prefs.putBoolean("enable_online_programming", true);
    ActivityController<SecondaryHomePageActivity> screen = Robolectric.buildActivity(SecondaryHomePageActivity.class);
    try {
      SecondaryHomePageActivity home = screen.setup().get();
      assertEquals(3, home.mFirstRowLayout.getChildCount());
      assertEquals(4, home.mSecondRowLayout.getChildCount());
    } finally {
      screen.destroy();
      prefs.remove("enable_home_page_online_service");
      prefs.remove("enable_online_programming");
      prefs.remove("secondary_homepage");
    }
  }

  /** The other home pages stopped (the app sent to the background) while a data collection is set up (tile 57, its
   * car list up): the data collection is kept. */
  @Test
  public void theOtherHomePagesStoppedKeepTheDataCollection() {
    for (Class<? extends BaseActivity> page : Arrays.asList(SecondaryHomePageActivityForCaldeVik.class, SecondaryHomePageActivity.class)) {
      ActivityController<? extends BaseActivity> screen = Robolectric.buildActivity(page);
      try {
        screen.setup();
        DiagnoseSession.getInstance().isRecording = true; // as resetWithFlag(true) sets it
        screen.pause().stop();
        assertTrue(page.getSimpleName(), DiagnoseSession.getInstance().isDataCollecting());
      } finally {
        DiagnoseSession.getInstance().isRecording = false;
        screen.destroy();
        PreferenceHelper.getInstance(app).remove("secondary_homepage");
      }
    }
  }

  /** Buttons set on a screen's bottom right: one for each item, with its title; a click reports the item's id. */
  @Test
  public void bottomRightItemsShowTheirTitlesAndReportTheirIds() {
    HomePageActivityNew home = startHome();
    int[] clicked = {-1};
    home.setBottomButtonListener((id, view) -> clicked[0] = id);
    home.setBottomRightItems(new HomeBottomItem(R.string.btn_record, 7), new HomeBottomItem(R.string.common_confirm, 9));
    assertEquals(2, home.bottomRightLayout.getChildCount());
    TextView second = (TextView) home.bottomRightLayout.getChildAt(1);
    assertEquals(app.getString(R.string.common_confirm), second.getText().toString());
    second.performClick();
    assertEquals(9, clicked[0]);
  }

  /** A tile of the given type laid out as the tool pages lay them out. */
  public static View tile(HomePageActivityNew home, int type) {
    HomeItemView item = HomeTiles.createToolItem(home, type);
    HomeTiles.addItems(home, Collections.singletonList(item), new LinearLayout(home), null);
    return item.getItemView();
  }

  /** The title's sign-in item opens the sign-in screen; an empty password and a name never registered are refused,
   * a registered account signs in. */
  @Test
  public void signInLinkOpensTheSignInScreen() throws Exception {
    AppServer.start();
    startWorkManager();
    PreferenceHelper.getInstance(app).putString("login_state", "0");
    HomePageActivityNew home = startHome();
    find(home.getWindow().getDecorView(), R.string.login_right).performClick();
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

    LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
    String name = SettingsPagesShownTest.register("home");
    login.usernameEdit.setText(name);
    login.passwordEdit.setText("");
    login.loginButton.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(login.isFinishing());
    login.usernameEdit.setText(name + "0"); // never registered
    login.passwordEdit.setText("Secret#1");
    login.loginButton.performClick();
    assertTrue(await(() -> app.getString(R.string.login_failed).equals(ShadowToast.getTextOfLatestToast())));
    assertFalse(login.isFinishing());
    login.usernameEdit.setText(name);
    login.loginButton.performClick();
    assertTrue(await(login::isFinishing));
    assertEquals("1", PreferenceHelper.getInstance(app).getString("login_state"));
  }

  /** Host gap: Robolectric creates no manifest provider, so WorkManager, which the start-up provider sets up as the app
   * starts on Android, is set up here for this test's app (afresh: WorkManager keeps its instance statically). */
  public static void startWorkManager() {
    Configuration config = new Configuration.Builder().build();
    WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
  }

  /** Host gap: Robolectric neither turns on the death on file URI exposure that Android turns on as an app of target 24 or
   * higher starts, nor readies a started intent to leave the app; this does both for the intent, as Android does. */
  public static void leaveTheApp(android.content.Context context, Intent started) {
    android.os.StrictMode.enableDeathOnFileUriExposure();
    try {
      started.migrateExtraStreamToClipData(context);
      started.prepareToLeaveProcess(context);
    } finally {
      android.os.StrictMode.disableDeathOnFileUriExposure();
    }
  }

  /** Host gap: each test has storage folders of its own, while FileProvider keeps the folders it first found for the
   * whole run; this has it find this test's folders. */
  public static void freshFileProvider() throws ReflectiveOperationException {
    java.lang.reflect.Field folders = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
    folders.setAccessible(true);
    ((java.util.Map<?, ?>) folders.get(null)).clear();
  }

  /** The Mall tile asks for sign-in first; signed in, it opens the shop of the device, whose software shop
   * lists what the stand-in server offers. */
  @Test
  public void mallTileOpensTheShopOfTheDeviceOnceSignedIn() throws Exception {
    AppServer.start();
    PreferenceHelper prefs = PreferenceHelper.getInstance(app);
    prefs.putString("login_state", "0");
    HomePageActivityNew home = startHome();
    home.mallButton.getItemLayout().performClick();
    assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertEquals(home, ((MainActivity) home.getParent()).getCurrentChild());

    prefs.putString("login_state", "1");
    prefs.putString("serialNo", "986490000002");
    ShoppingActivity shop = (ShoppingActivity) open(home.mallButton.getItemLayout(), "shopping.ShoppingActivity");
    assertEquals("986490000002", shop.serialNumber);
    String url = AppUtils.getLaunchShopUrl(app, "986490000002");
    assertEquals(url, ((NormalWebFragment) shop.fragments.get(1)).getBundle().getString("bundle_key_url"));
    String page = new String(AppServer.readAll(new URL(url).openStream()), "UTF-8");
    assertTrue(page, page.contains("BENZ V10.50") && page.contains("AUTOSEARCH V10.20"));
    // Another device in use: the Mall shows its shop.
    prefs.putString("serialNo", "986490000003");
    shop = (ShoppingActivity) open(home.mallButton.getItemLayout(), "shopping.ShoppingActivity");
    assertEquals(AppUtils.getLaunchShopUrl(app, "986490000003"), ((NormalWebFragment) shop.fragments.get(1)).getBundle().getString("bundle_key_url"));
  }

  @After
  public void signOut() {
    PreferenceHelper.getInstance(app).remove("login_state");
    PreferenceHelper.getInstance(app).remove("serialNo");
  }

  public static View find(View view, int menu) {
    if (Integer.valueOf(menu).equals(view.getTag(R.id.view_tag_menu))) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = find(((ViewGroup) view).getChildAt(i), menu);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  public static boolean await(BooleanSupplier done) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    return done.getAsBoolean();
  }

  @Test
  public void fetchedBannersAreCachedAndReadBackOnTheNextStart() {
    HomePageActivityNew home = startHome();
    BannerResponse response = JsonData2Bean.parse("{\"code\":0,\"bannerPictures\":["
        + "{\"picUrl\":\"http://localhost/img/banner1.png\",\"linkUrl\":\"http://localhost/a\"},"
        + "{\"picUrl\":\"http://localhost/img/banner2.png\",\"linkUrl\":\"http://localhost/b\"}]}");
    home.onSuccess(60007, response);
    assertEquals(2, home.bannerViews.size());

    HomePageActivityNew next = startHome();
    assertEquals(2, next.bannerList.size());
    assertEquals("http://localhost/b", next.bannerList.get(1).getLinkUrl());
    assertEquals(2, next.bannerViews.size());
  }

  /** A banner answer that holds none hides the banners; the next one that holds some shows them again. */
  @Test
  public void bannersComeBackAfterAnAnswerWithoutAny() {
    HomePageActivityNew home = startHome();
    String two = "{\"code\":0,\"bannerPictures\":["
        + "{\"picUrl\":\"http://localhost/img/banner1.png\",\"linkUrl\":\"http://localhost/a\"},"
        + "{\"picUrl\":\"http://localhost/img/banner2.png\",\"linkUrl\":\"http://localhost/b\"}]}";
    home.onSuccess(60007, JsonData2Bean.parse(two));
    home.onSuccess(60007, JsonData2Bean.parse("{\"code\":0,\"bannerPictures\":[]}"));
    assertEquals(View.GONE, home.cycleViewPager.contentLayout.getVisibility());
    home.onSuccess(60007, JsonData2Bean.parse(two));
    assertEquals(View.VISIBLE, home.cycleViewPager.contentLayout.getVisibility());
    assertEquals(2, home.cycleViewPager.viewPager.getAdapter().getCount());
  }
}
