/*
 * Checks the OBFCM data page of a diagnosis: a bean with two fuel consumption items goes to the
 * page through its arguments, and the page's list must show both. The test then taps the page's
 * report button, saves the country dialog that opens, and waits until the diagnosis screen starts
 * ReportShowActivity. The shop's stored country is read first and written back at the end, because
 * the country dialog is part of the tested path.
 */
package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import app.main.diag.module.diagnose.obfcm.ObfcmBean;
import app.util2.ShopInfoStore;
import app.ui.dialog.CountryInfoDialog;
import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.ReportShowActivity;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** The OBFCM page of a diagnosis: lists the fuel consumption values read, and makes their report for a country. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class ObfcmDataFragmentTest {

  @Test
  public void theReadValuesAreListedAndTheirReportOpensAfterTheCountryIsChosen() throws Exception {
    // The saved country is read before anything runs, so the finally block can put it back whether
    // the assertions pass or fail.
    String country = ShopInfoStore.getInstance().getValue("address_country");
    try {
      DiagnoseActivity activity = Robolectric.buildActivity(DiagnoseActivity.class).setup().get();
      ObfcmBean bean = new ObfcmBean();
      ArrayList<ObfcmBean.Item> items = new ArrayList<>();
      items.add(new ObfcmBean.Item("Fuel consumed (lifetime)", "1520.4", "l"));
      items.add(new ObfcmBean.Item("Distance travelled (lifetime)", "23410", "km"));
      // The page gets its items only through the serialized bean under the "obfcmBean" key, so the
      // list count below must match the two items added here.
      bean.setData(items);
      Bundle args = new Bundle();
      args.putSerializable("obfcmBean", bean);
      OBFCMDataFragment page = new OBFCMDataFragment();
      page.setArguments(args);
      activity.addFragment(page, OBFCMDataFragment.TAG, false);
      // addFragment commits its transaction on the main looper, so the looper is idled before the
      // list is read; without this the adapter would not exist yet.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(2, page.listView.getAdapter().getCount());

      page.rightBottomClickEvent(1, null); // "Report"
      // The report button opens the country dialog synchronously, so the latest dialog is that
      // one; the cast fails if any other dialog came last.
      CountryInfoDialog dialog = (CountryInfoDialog) ShadowDialog.getLatestDialog();
      dialog.findViewById(R.id.btn_info_save).performClick();
      app.util2.AppUtils.isFastClick(500L, -1); // the shared guard keeps no recent tap for the next test
      // The report activity is started later, not within the click, so the test polls until
      // Robolectric records a started activity before it reads the intent.
      HomeTilesTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
      Intent next = shadowOf(activity).getNextStartedActivity();
      assertEquals(ReportShowActivity.class.getName(), next.getComponent().getClassName());
    } finally {
      ShopInfoStore.getInstance().putValue("address_country", country);
    }
  }
}
