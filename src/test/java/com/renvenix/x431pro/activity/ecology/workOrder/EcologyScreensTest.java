package com.renvenix.x431pro.activity.ecology.workOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.server.AppServer;

/** The workshop's store setting, its work order list and the pick-up checks an order opens. */
@RunWith(RobolectricTestRunner.class)
public class EcologyScreensTest {

  @Test
  public void theStoreIdIsRequiredThenSavedForTheOtherScreens() {
    String before = StoreInfoManager.getInstance().storeId;
    try {
      StoreInfoManager.getInstance().setStoreId(null);
      StoreSettingActivity screen = Robolectric.buildActivity(StoreSettingActivity.class).setup().get();
      screen.findViewById(R.id.btn_save).performClick();
      assertNotNull(screen.storeIdEdit.getError());
      assertFalse(screen.isFinishing());
      screen.storeIdEdit.setText(" S-77 ");
      screen.findViewById(R.id.btn_save).performClick();
      assertTrue(screen.isFinishing());
      assertTrue(StoreInfoManager.getInstance().hasStoreInfo());
      assertEquals("S-77", Robolectric.buildActivity(StoreSettingActivity.class).setup().get().storeIdEdit.getText().toString());
    } finally {
      StoreInfoManager.getInstance().setStoreId(before);
    }
  }

  @Test
  public void ordersOfThePlateAreListedAndChoosingOneOpensItsChecks() {
    OrderListResult.OrderInfo previous = AutoSearchManager.getInstance().getCurrentOrder();
    try {
      Intent intent = new Intent().putExtra("store_id", "S-1").putExtra("plate", "ab123");
      WorkOrderActivity screen = Robolectric.buildActivity(WorkOrderActivity.class,
          intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), WorkOrderActivity.class)).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      OrderListResult page = new Gson().fromJson("{\"total\":2,\"list\":[{\"order_id\":\"1\",\"order_no\":\"N1\","
          + "\"plate_number\":\"CD999\"},{\"order_id\":\"2\",\"order_no\":\"N2\",\"plate_number\":\"AB123\"}]}", OrderListResult.class);
      screen.showOrders(page.getList(), "ab123");
      assertEquals(1, screen.orderList.getAdapter().getCount());
      assertEquals(View.GONE, screen.emptyView.getVisibility());
      screen.orderList.performItemClick(null, 0, 0);
      assertEquals("2", AutoSearchManager.getInstance().getCurrentOrder().getOrder_id());
      Intent next = shadowOf(screen).getNextStartedActivity();
      assertEquals(PickUpActivity.class.getName(), next.getComponent().getClassName());

      PickUpActivity pickUp = Robolectric.buildActivity(PickUpActivity.class, next).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      assertTrue(pickUp.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) instanceof VehicleCommonCheckFragment);
    } finally {
      AutoSearchManager.getInstance().setCurrentOrder(previous);
    }
  }

  @Test
  public void thePickUpChecksCountAndFilterTheCheckedItems() {
    BaseWsResult cache = BaseWsResult.getInstance();
    BaseWsResult.CheckData data = cache.getCheckData();
    java.util.List<app.lib.pro.ui.ecology.workorder.checkitem.BaseBody> tools = cache.getToolList();
    try {
      cache.setCheckData(new Gson().fromJson("{\"data\":[{\"system_title\":\"Engine\",\"data\":["
          + "{\"item_title\":\"Oil\",\"data\":[{\"inspection_sub_item\":\"Level\",\"check\":true,\"result_option\":\"OK\"},"
          + "{\"inspection_sub_item\":\"Leak\"}]},{\"item_title\":\"Belt\",\"data\":[{\"inspection_sub_item\":\"Wear\"}]}]}]}",
          BaseWsResult.CheckData.class));
      cache.setToolList(new java.util.ArrayList<>());
      PickUpActivity screen = Robolectric.buildActivity(PickUpActivity.class).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      VehicleCommonCheckFragment checks = (VehicleCommonCheckFragment) screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
      assertEquals("(3)", checks.allCheckItemsCount.getText().toString());
      assertEquals("(1)", checks.checkedItemsCount.getText().toString());
      assertEquals("(2)", checks.checkItemsCount.getText().toString());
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

  @Test
  public void aCheckItemRecordsTheImportanceAndColourOfItsResultRefusesNoneAndUploads() throws Exception {
    AppServer.start();
    BaseWsResult cache = BaseWsResult.getInstance();
    BaseWsResult.CheckData data = cache.getCheckData();
    java.util.List<app.lib.pro.ui.ecology.workorder.checkitem.BaseBody> tools = cache.getToolList();
    try {
      cache.setCheckData(new Gson().fromJson("{\"data\":[{\"system_title\":\"Engine\",\"data\":[{\"item_title\":\"Belt\",\"data\":["
          + "{\"item_id\":105,\"inspection_item\":\"Belt\",\"inspection_sub_item\":\"Wear\",\"radioButton\":true,\"result_map\":{"
          + "\"Good\":" + R.string.status_normal + ",\"Cracked\":" + R.string.status_deal + ",\"Worn\":" + R.string.status_suggest_deal
          + "}}]}]}]}", BaseWsResult.CheckData.class));
      cache.setToolList(new java.util.ArrayList<>());
      PickUpActivity screen = Robolectric.buildActivity(PickUpActivity.class).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      VehicleCommonCheckFragment checks = (VehicleCommonCheckFragment) screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
      TextView result = (TextView) ((android.view.ViewGroup) checks.flexLayoutList.get(0).getChildAt(0)).getChildAt(1);
      result.performClick();
      CheckItemInputDialog dialog = checks.itemEditDialog;
      assertTrue(dialog.isShowing());

      dialog.saveButton.performClick(); // nothing chosen
      assertEquals(screen.getString(R.string.ecology_must_select_item), ShadowToast.getTextOfLatestToast());
      assertTrue(dialog.isShowing());

      RadioButton cracked = dialog.radioButtons.get(dialog.resultNames.indexOf("Cracked"));
      RadioButton worn = dialog.radioButtons.get(dialog.resultNames.indexOf("Worn"));
      cracked.performClick();
      assertEquals("(" + screen.getString(R.string.status_deal) + ")", dialog.importanceText.getText().toString());
      assertEquals(View.VISIBLE, dialog.dealMethodLayout.getVisibility());
      worn.performClick();
      assertFalse(cracked.isChecked());
      assertEquals(checks.warningResultColor, dialog.importanceText.getCurrentTextColor());
      dialog.replaceRadioButton.performClick();
      dialog.fixRadioButton.performClick();
      assertFalse(dialog.replaceRadioButton.isChecked());
      dialog.saveButton.performClick();
      for (int i = 0; i < 200 && dialog.isShowing(); i++) {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
      }
      assertFalse(dialog.isShowing());
      assertEquals("Worn", result.getText().toString());
      assertEquals(checks.warningResultColor, result.getCurrentTextColor());
      CheckItem item = (CheckItem) result.getTag();
      assertTrue(item.isUploaded());
      assertEquals(R.string.status_suggest_deal, item.getImportance_id());
      assertEquals(screen.getString(R.string.ecology_fix), item.getDeal_method());
    } finally {
      cache.setCheckData(data);
      cache.setToolList(tools);
    }
  }
}
