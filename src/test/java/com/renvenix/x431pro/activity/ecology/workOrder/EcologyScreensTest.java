/*
 * Robolectric tests drive the store setting, work order list and pick-up check screens against a
 * local AppServer that is started once for the class. Screens are built with Robolectric and
 * worked by clicks, and HomeTilesTest.await polls until the server's answers have reached the
 * views. StoreInfoManager, BaseWsResult, AutoSearchManager and the preferences are shared
 * singletons that outlive a test, so each test saves what it changes and puts it back in finally.
 * The pick-up tests fill BaseWsResult's check data from JSON parsed with Gson before building
 * PickUpActivity, and the fragment's counts and rows then come from that data.
 */
package com.renvenix.x431pro.activity.ecology.workOrder;

import static com.renvenix.x431pro.activity.HomeTilesTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import app.core.pro.module.ecology.store.StoreInfoManager;
import app.diag.checkitem.CheckItem;
import app.diag.checkitem.CheckItemInputDialog;
import app.diag.checkitem.OrderListResult;
import app.lib.pro.ui.ecology.workorder.AutoSearchManager;
import app.lib.pro.ui.ecology.workorder.checkitem.BaseWsResult;
import com.google.gson.Gson;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.ecology.pickup.PickUpActivity;
import com.renvenix.x431pro.activity.ecology.workOrder.fragment.VehicleCommonCheckFragment;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import app.core.common.prefs.PreferenceHelper;
import app.diagnose.session.DiagnoseSession;
import app.workorder.action.CheckedItems;
import app.workorder.action.WorkOrderAction;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.setting.SettingsPagesShownTest;
import app.framework.pro.module.user.service.SubUserService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.server.AppServer;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** The workshop's store setting, its work order list and the pick-up checks an order opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EcologyScreensTest {
  @BeforeClass
  public static void startServer() throws Exception {
    // Started before any test so that the order list, store lookup and check item requests have a
    // server to answer them.
    AppServer.start();
  }


  /** The screen that activity started next, once the stand-in server has answered. */
  static Intent next(Activity activity) throws Exception {
    // A one-element array lets the lambda keep the intent it finds.
    Intent[] next = new Intent[1];
    // getNextStartedActivity takes the intent off Robolectric's queue, so the stored one is tested
    // first and the first intent found is what gets returned.
    await(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
    return next[0];
  }

  /** The work orders of the home screen's work order entry (the small ecology edition), for the store the signed-in user's
   * store lookup finds, then for the store set on the store screen; an unknown store has none. */
  @Test
  public void eachStoreListsItsOwnWorkOrders() throws Exception {
    PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    String before = StoreInfoManager.getInstance().storeId;
    String[] signIn = {"login_state", "user_id", "token"};
    // The store id and the three sign-in values are copied here so the finally block can put them
    // back.
    String[] signedIn = {prefs.getString(signIn[0]), prefs.getString(signIn[1]), prefs.getString(signIn[2])};
    DiagnoseSession.getInstance().diagnoseActivity = null; // no diagnosis left running by an earlier test
    try {
      // Set so that the home screen's job sheet entry leads to WorkOrderActivity, as the wait
      // below requires.
      prefs.putBoolean("is_small_ecology_style", true);
      // With no store id stored, the id has to come from the signed-in user's store lookup; the
      // assertion below shows it becomes S-1.
      StoreInfoManager.getInstance().setStoreId(null);
      new SubUserService(RuntimeEnvironment.getApplication()).register("235", "demo", "", "", "", "", "Secret#2024x", "1", "demo", "", 11,
          "", "", "", "", "", "", "", ""); // the creator of store S-1's orders
      // Signing in as the user just registered makes the store lookup run for that account.
      SettingsPagesShownTest.signIn("demo", "Secret#2024x");
      MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
      HomePageActivityNew home = (HomePageActivityNew) main.getCurrentChild();

      // The presenter is called directly; the wait below shows that it makes WorkOrderActivity the
      // main activity's current child.
      home.presenter.onJobSheetChanged("0", 40961);
      assertTrue(await(() -> main.getCurrentChild() instanceof WorkOrderActivity));
      WorkOrderActivity orders = (WorkOrderActivity) main.getCurrentChild();
      assertTrue(await(() -> orders.orderList.getAdapter() != null));
      assertEquals("S-1", StoreInfoManager.getInstance().storeId);
      assertEquals(2, orders.orderList.getAdapter().getCount());
      // S-1 has two orders, and a row's text is the order number and the plate joined by two
      // spaces.
      assertEquals("WO-1001  AB123", orders.orderList.getAdapter().getItem(0));

      // Each pair is a store id and its expected order count as text: S-2 lists one order and S-9
      // none.
      for (String[] store : new String[][]{{"S-2", "1"}, {"S-9", "0"}}) {
        StoreSettingActivity setting = Robolectric.buildActivity(StoreSettingActivity.class).setup().get();
        setting.storeIdEdit.setText(store[0]);
        // Saving on the store setting screen replaces the store id that the next list is loaded
        // for.
        setting.findViewById(R.id.btn_save).performClick();
        main.showHomePage();
        // Going home and opening the entry again gives a new WorkOrderActivity, so its count
        // reflects the store just saved.
        home.presenter.onJobSheetChanged("0", 40961);
        WorkOrderActivity other = (WorkOrderActivity) main.getCurrentChild();
        assertTrue(store[0], await(() -> other.orderList.getAdapter().getCount() == Integer.parseInt(store[1])));
      }
      // The last pair was S-9 with no orders, so the empty view is shown.
      assertEquals(View.VISIBLE, ((WorkOrderActivity) main.getCurrentChild()).emptyView.getVisibility());
    } finally {
      prefs.putBoolean("is_small_ecology_style", false);
      for (int i = 0; i < signIn.length; i++) {
        prefs.putString(signIn[i], signedIn[i]);
      }
      StoreInfoManager.getInstance().setStoreId(before);
    }
  }

  /** The orders of a plate; choosing one loads the inspection items of its type (counted on its check page, with its
   * tools), and a checked item's result reaches the work order service. */
  @Test
  public void choosingAnOrderShowsItsItemsAndUploadsACheckedOne() throws Exception {
    // Kept so that the shared current order can be put back in finally.
    OrderListResult.OrderInfo previous = AutoSearchManager.getInstance().getCurrentOrder();
    try {
      WorkOrderActivity screen = Robolectric.buildActivity(WorkOrderActivity.class,
          new Intent(RuntimeEnvironment.getApplication(), WorkOrderActivity.class).putExtra("store_id", "S-1").putExtra("plate", "ab123")).setup().get();
      assertTrue(await(() -> screen.orderList.getAdapter() != null));
      assertEquals(1, screen.orderList.getAdapter().getCount());
      assertEquals(View.GONE, screen.emptyView.getVisibility());
      screen.orderList.performItemClick(null, 0, 0);
      // next waits for the intent the row click started, and the pick-up screen is built from it.
      PickUpActivity pickUp = Robolectric.buildActivity(PickUpActivity.class, next(screen)).setup().get();
      VehicleCommonCheckFragment checks = (VehicleCommonCheckFragment) pickUp.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
      assertTrue(await(() -> checks.pagerAdapter != null));
      assertEquals("(5)", checks.allCheckItemsCount.getText().toString());
      assertEquals("(0)", checks.checkedItemsCount.getText().toString());
      // The pages are the two systems of the order's type followed by the tools page and the
      // custom fault location page.
      assertEquals(java.util.Arrays.asList("Engine", "Chassis", pickUp.getString(R.string.ecology_vehicle_tools),
          pickUp.getString(R.string.ecology_custom_fault_location)), checks.pageTitles);

      android.widget.LinearLayout level = (android.widget.LinearLayout) checks.flexLayoutList.get(0).getChildAt(0);
      // The first flex layout's first child is a sub item row, and its second child opens the
      // item's edit dialog.
      level.getChildAt(1).performClick();
      checks.itemEditDialog.findViewById(R.id.btn_info_save).performClick();
      assertTrue(await(() -> "(1)".equals(checks.checkedItemsCount.getText().toString())));
      // Saving one of the five items moves the counts to one checked and four unchecked.
      assertEquals("(4)", checks.checkItemsCount.getText().toString());
      // Reading the checked items of order 1001 back from the work order service shows the save
      // reached it, with sub item Level and result Normal.
      CheckedItems saved = new WorkOrderAction(pickUp).getCheckedItems("1001");
      assertEquals(1, saved.getData().size());
      assertEquals("Level", saved.getData().get(0).getInspection_sub_item());
      assertEquals("Normal", saved.getData().get(0).getResult_option());
    } finally {
      AutoSearchManager.getInstance().setCurrentOrder(previous);
    }
  }

  @Test
  public void theStoreIdIsRequiredThenSavedForTheOtherScreens() {
    String before = StoreInfoManager.getInstance().storeId;
    try {
      StoreInfoManager.getInstance().setStoreId(null);
      // Built with no store id stored, so the field starts empty.
      StoreSettingActivity screen = Robolectric.buildActivity(StoreSettingActivity.class).setup().get();
      // Saving an empty id sets an error on the field and keeps the screen open.
      screen.findViewById(R.id.btn_save).performClick();
      assertNotNull(screen.storeIdEdit.getError());
      assertFalse(screen.isFinishing());
      // The spaces around the id are dropped, as the fresh screen below shows S-77 alone.
      screen.storeIdEdit.setText(" S-77 ");
      screen.findViewById(R.id.btn_save).performClick();
      assertTrue(screen.isFinishing());
      assertTrue(StoreInfoManager.getInstance().hasStoreInfo());
      // A new screen reads the saved id back into its field.
      assertEquals("S-77", Robolectric.buildActivity(StoreSettingActivity.class).setup().get().storeIdEdit.getText().toString());
    } finally {
      StoreInfoManager.getInstance().setStoreId(before);
    }
  }

  @Test
  public void thePickUpChecksCountAndFilterTheCheckedItems() {
    BaseWsResult cache = BaseWsResult.getInstance();
    BaseWsResult.CheckData data = cache.getCheckData();
    java.util.List<app.lib.pro.ui.ecology.workorder.checkitem.BaseBody> tools = cache.getToolList();
    try {
      // One system, Engine: Oil has Level (checked, OK) and Leak, and Belt has Wear, which makes
      // three sub items, one checked and two unchecked.
      cache.setCheckData(new Gson().fromJson("{\"data\":[{\"system_title\":\"Engine\",\"data\":["
          + "{\"item_title\":\"Oil\",\"data\":[{\"inspection_sub_item\":\"Level\",\"check\":true,\"result_option\":\"OK\"},"
          + "{\"inspection_sub_item\":\"Leak\"}]},{\"item_title\":\"Belt\",\"data\":[{\"inspection_sub_item\":\"Wear\"}]}]}]}",
          BaseWsResult.CheckData.class));
      cache.setToolList(new java.util.ArrayList<>());
      PickUpActivity screen = Robolectric.buildActivity(PickUpActivity.class).setup().get();
      // Idling lets the fragment be attached and its rows built from the cache before they are
      // read.
      shadowOf(Looper.getMainLooper()).idle();
      VehicleCommonCheckFragment checks = (VehicleCommonCheckFragment) screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
      assertEquals("(3)", checks.allCheckItemsCount.getText().toString());
      assertEquals("(1)", checks.checkedItemsCount.getText().toString());
      assertEquals("(2)", checks.checkItemsCount.getText().toString());
      // Clicking the checked area filters by checked items: Oil stays shown with its unchecked
      // Leak row hidden, and Belt, which has no checked item, is hidden as a whole.
      checks.checkedItemsArea.performClick();
      View oil = checks.flexLayoutList.get(0);
      assertEquals(View.VISIBLE, ((View) oil.getParent()).getVisibility());
      assertEquals(View.GONE, ((android.view.ViewGroup) oil).getChildAt(1).getVisibility());
      assertEquals(View.GONE, ((View) checks.flexLayoutList.get(1).getParent()).getVisibility());
    } finally {
      cache.setCheckData(data);
      cache.setToolList(tools);
    }
  }

  /** The order refreshed while its pick-up checks are open: the checked and unchecked counts stay those of its items. */
  @Test
  public void thePickUpChecksKeepTheirCountsWhenTheOrderIsRefreshed() {
    BaseWsResult cache = BaseWsResult.getInstance();
    BaseWsResult.CheckData data = cache.getCheckData();
    java.util.List<app.lib.pro.ui.ecology.workorder.checkitem.BaseBody> tools = cache.getToolList();
    OrderListResult.OrderInfo previous = AutoSearchManager.getInstance().getCurrentOrder();
    try {
      cache.setCheckData(new Gson().fromJson("{\"data\":[{\"system_title\":\"Engine\",\"data\":[{\"item_title\":\"Oil\",\"data\":["
          + "{\"inspection_sub_item\":\"Level\",\"check\":true,\"result_option\":\"OK\"},{\"inspection_sub_item\":\"Leak\"}]}]}]}",
          BaseWsResult.CheckData.class));
      cache.setToolList(new java.util.ArrayList<>());
      PickUpActivity screen = Robolectric.buildActivity(PickUpActivity.class).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      VehicleCommonCheckFragment checks = (VehicleCommonCheckFragment) screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
      // A new current order is set while the checks are open; the counts stay one checked and one
      // unchecked, taken from the cached items.
      AutoSearchManager.getInstance().setCurrentOrder(new Gson().fromJson("{\"order_id\":\"1002\"}", OrderListResult.OrderInfo.class));
      assertEquals("(1)", checks.checkedItemsCount.getText().toString());
      assertEquals("(1)", checks.checkItemsCount.getText().toString());
    } finally {
      cache.setCheckData(data);
      cache.setToolList(tools);
      AutoSearchManager.getInstance().setCurrentOrder(previous);
    }
  }

  @Test
  public void aCheckItemRecordsTheImportanceAndColourOfItsResultRefusesNoneAndUploads() throws Exception {
    AppServer.start();
    BaseWsResult cache = BaseWsResult.getInstance();
    BaseWsResult.CheckData data = cache.getCheckData();
    java.util.List<app.lib.pro.ui.ecology.workorder.checkitem.BaseBody> tools = cache.getToolList();
    OrderListResult.OrderInfo previous = AutoSearchManager.getInstance().getCurrentOrder();
    AutoSearchManager.getInstance().setCurrentOrder(new Gson().fromJson("{\"order_id\":\"1002\"}", OrderListResult.OrderInfo.class));
    try {
      // result_map ties each result name to an importance key: Good normal, Cracked deal, Worn
      // suggest_deal; the steps below show how Cracked and Worn differ.
      cache.setCheckData(new Gson().fromJson("{\"data\":[{\"system_title\":\"Engine\",\"data\":[{\"item_title\":\"Belt\",\"data\":["
          + "{\"item_id\":105,\"inspection_item\":\"Belt\",\"inspection_sub_item\":\"Wear\",\"radioButton\":true,\"result_map\":{"
          + "\"Good\":\"normal\",\"Cracked\":\"deal\",\"Worn\":\"suggest_deal\"}}]}]}]}", BaseWsResult.CheckData.class));
      cache.setToolList(new java.util.ArrayList<>());
      PickUpActivity screen = Robolectric.buildActivity(PickUpActivity.class).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      VehicleCommonCheckFragment checks = (VehicleCommonCheckFragment) screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
      TextView result = (TextView) ((android.view.ViewGroup) checks.flexLayoutList.get(0).getChildAt(0)).getChildAt(1);
      result.performClick();
      CheckItemInputDialog dialog = checks.itemEditDialog;
      assertTrue(dialog.isShowing());

      dialog.saveButton.performClick(); // nothing chosen
      // The toast is shown and the dialog stays open, so nothing is saved without a result.
      assertEquals(screen.getString(R.string.ecology_must_select_item), ShadowToast.getTextOfLatestToast());
      assertTrue(dialog.isShowing());

      // radioButtons and resultNames share their indexes, so a result name's index finds its
      // button.
      RadioButton cracked = dialog.radioButtons.get(dialog.resultNames.indexOf("Cracked"));
      RadioButton worn = dialog.radioButtons.get(dialog.resultNames.indexOf("Worn"));
      cracked.performClick();
      // Cracked maps to deal, so the importance text shows status_deal and the deal method choices
      // appear.
      assertEquals("(" + screen.getString(R.string.status_deal) + ")", dialog.importanceText.getText().toString());
      assertEquals(View.VISIBLE, dialog.dealMethodLayout.getVisibility());
      worn.performClick();
      // Choosing Worn clears Cracked, so only one result is ever checked at a time.
      assertFalse(cracked.isChecked());
      assertEquals(checks.warningResultColor, dialog.importanceText.getCurrentTextColor());
      dialog.replaceRadioButton.performClick();
      dialog.fixRadioButton.performClick();
      // Replace and fix also exclude each other; fix is the deal method that is stored.
      assertFalse(dialog.replaceRadioButton.isChecked());
      dialog.saveButton.performClick();
      // The save goes through the server, so the test waits for the dialog to close before
      // checking the item.
      HomeTilesTest.await(() -> !dialog.isShowing());
      assertFalse(dialog.isShowing());
      assertEquals("Worn", result.getText().toString());
      assertEquals(checks.warningResultColor, result.getCurrentTextColor());
      // The row's tag is the CheckItem it shows, which now holds the uploaded flag, the importance
      // id of suggest_deal and the deal method.
      CheckItem item = (CheckItem) result.getTag();
      assertTrue(item.isUploaded());
      assertEquals(R.string.status_suggest_deal, item.getImportance_id());
      assertEquals(screen.getString(R.string.ecology_fix), item.getDeal_method());
    } finally {
      cache.setCheckData(data);
      cache.setToolList(tools);
      AutoSearchManager.getInstance().setCurrentOrder(previous);
    }
  }

  /** The camera button of a check item opens the camera app, which is given the place for the item's photo. */
  @Test
  public void theCameraButtonOfACheckItemOpensTheCameraForItsPhoto() throws Exception {
    BaseWsResult cache = BaseWsResult.getInstance();
    BaseWsResult.CheckData data = cache.getCheckData();
    java.util.List<app.lib.pro.ui.ecology.workorder.checkitem.BaseBody> tools = cache.getToolList();
    try {
      // host gap: AppConfig.BASE_PATH, where the photo goes, keeps the storage folder of the run's first test
      ShadowEnvironment.setExternalStorageDirectory(new java.io.File(app.config.AppConfig.BASE_PATH).getParentFile().getParentFile().toPath());
      // The file provider is set up again for the storage directory just chosen.
      HomeTilesTest.freshFileProvider();
      ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
      cache.setCheckData(new Gson().fromJson("{\"data\":[{\"system_title\":\"Engine\",\"data\":[{\"item_title\":\"Belt\",\"data\":["
          + "{\"item_id\":105,\"inspection_item\":\"Belt\",\"inspection_sub_item\":\"Wear\",\"result_map\":{\"Good\":\"normal\"}}]}]}]}", BaseWsResult.CheckData.class));
      cache.setToolList(new java.util.ArrayList<>());
      PickUpActivity screen = Robolectric.buildActivity(PickUpActivity.class).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      VehicleCommonCheckFragment checks = (VehicleCommonCheckFragment) screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
      ((android.view.ViewGroup) checks.flexLayoutList.get(0).getChildAt(0)).getChildAt(1).performClick();
      checks.itemEditDialog.cameraButton.performClick();
      // The camera button starts an image capture intent, which is taken off the queue here.
      Intent camera = shadowOf(screen).getNextStartedActivity();
      assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
      HomeTilesTest.leaveTheApp(screen, camera);
    } finally {
      cache.setCheckData(data);
      cache.setToolList(tools);
    }
  }

  @Test
  public void aPhotoWhoseUploadFailedIsShownAndKeptOnSave() throws Exception {
    // A plain activity is enough to host the dialog, with no pick-up screen behind it.
    Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
    CheckItemInputDialog dialog = new CheckItemInputDialog(screen, null);
    CheckItem item = new Gson().fromJson("{\"item_id\":105,\"inspection_item\":\"Belt\",\"inspection_sub_item\":\"Wear\","
        + "\"result_map\":{\"Good\":\"normal\",\"Cracked\":\"deal\"}}", CheckItem.class);
    dialog.showItem(item);
    java.io.File photo = java.io.File.createTempFile("belt", ".jpg");
    // A small real file, so the existence check after saving has something to find.
    java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
    android.os.Bundle extras = new android.os.Bundle();
    extras.putString("resulType", "0");
    extras.putString("resultPath", photo.getPath());
    // The photo path and type reach the dialog as an OK result through its result listener, as a
    // photo screen's answer would.
    dialog.resultListener.onFragmentResult(6288, Activity.RESULT_OK, new Intent().putExtras(extras));
    // The photo is shown asynchronously, so the test waits for the image view to become visible.
    await(() -> dialog.photoImage.getVisibility() == View.VISIBLE);
    assertEquals(View.VISIBLE, dialog.photoImage.getVisibility());
    // Saving succeeds, keeps the file on disk, and records its path as the item's local photo
    // path.
    assertTrue(dialog.saveResult());
    assertTrue(photo.exists());
    assertEquals(photo.getPath(), item.getPhoto_loacal_path());
    // The temporary file is removed once the checks are done.
    photo.delete();
  }
}
