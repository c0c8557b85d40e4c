/*
 * Robolectric tests that drive the emission data page by filling the lists held by the
 * DiagnoseProcessInfoUtil singleton, passing a copy of each to onBeanGroup, and checking the
 * page's tabs, list adapters and clear dialog. Each test opens the page through openPage before
 * any bean group arrives, so the page's views exist when the data comes. The beans and property
 * keys a test adds are process-wide, so each test clears or removes them in its finally block and
 * the next test starts without them.
 */
package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import app.util2.NetworkUtils;
import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_DataStreamBean;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The emission (environmental protection) data page: each block the diagnosis reads opens its tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class EnvironmentalProtectionDataFragmentTest {

  @Test
  public void theReadinessBlockListsEachMonitorWithItsState() {
    // This is the singleton's own list, not a copy, so the beans added below are the ones the page
    // can read.
    List<AbbreviationBean> ready = DiagnoseProcessInfoUtil.getInstance().getArEP_ReadyData();
    try {
      EnvironmentalProtectionDataFragment page = openPage();

      // Emptied first so that entries left by an earlier run cannot raise the row count checked
      // below.
      ready.clear();
      for (String[] monitor : new String[][] {{"Misfire", "1"}, {"Catalyst", "2"}}) {
        AbbreviationBean bean = new AbbreviationBean();
        bean.abbreviation = monitor[0];
        bean.value = monitor[1];
        bean.type = "2";
        ready.add(bean);
      }
      // The group is a new list holding the same beans, and idling the main looper lets any UI
      // update the page posts run before the assertions.
      page.onBeanGroup("", new ArrayList<BasicBean>(ready));
      shadowOf(Looper.getMainLooper()).idle();

      assertTrue(page.tabTitles.contains(page.getString(R.string.ep_ready_data)));
      // Two monitors were added, so two rows are expected; a stale entry in the shared list would
      // make this three.
      assertEquals(2, page.readyList.getAdapter().getCount());
    } finally {
      ready.clear();
    }
  }

  /** Clearing the codes confirmed while the data stream is up: the next frame clears the data once, later frames keep theirs. */
  @Test
  public void aClearConfirmedDuringTheDataStreamClearsItOnce() {
    // The shared stream list, which the page itself empties when a confirmed clear is applied.
    List<EP_DataStreamBean> stream = DiagnoseProcessInfoUtil.getInstance().getArEP_DataStream();
    try {
      EnvironmentalProtectionDataFragment page = openPage();

      EP_DataStreamBean speed = new EP_DataStreamBean();
      speed.type = "6";
      speed.abbreviation = "RPM";
      speed.dsName = "Engine speed";
      speed.dsUnit = "rpm";
      speed.pid = "0C";
      speed.value = "800";
      stream.add(speed);
      page.onBeanGroup("", new ArrayList<BasicBean>(stream));
      // Confirming the dialog does not clear at once; the clear waits for the next frame.
      page.showClearDtcDialog();
      page.dialog.getPositiveButton().performClick();
      page.onBeanGroup("", new ArrayList<BasicBean>(stream)); // the clear is applied
      // The page emptied the shared list itself, since the test never cleared it.
      assertTrue(stream.isEmpty());

      // The same bean is added again and another frame sent; the list keeps it, so the pending
      // clear was used up by the frame before.
      stream.add(speed);
      page.onBeanGroup("", new ArrayList<BasicBean>(stream));
      assertEquals(1, stream.size());
    } finally {
      stream.clear();
    }
  }

  /** The codes page keeps its codes when the user comes back to the page from another one. */
  @Test
  public void theCodesAreShownAgainWhenTheUserComesBackToThePage() {
    List<BasicFaultCodeBean> codes = DiagnoseProcessInfoUtil.getInstance().getArEP_DTC();
    try {
      EnvironmentalProtectionDataFragment page = openPage();

      BasicFaultCodeBean code = new BasicFaultCodeBean();
      code.type = "3";
      code.title = "P0100";
      code.status = "3";
      code.context = "Mass air flow circuit";
      codes.add(code);
      page.onBeanGroup("", new ArrayList<BasicBean>(codes));
      // Another fragment is added on top and then popped, and the looper is idled after each step
      // so both transactions finish before the check.
      DiagnoseActivity activity = (DiagnoseActivity) page.getActivity();
      activity.addFragment(new android.app.Fragment(), "Other", true);
      shadowOf(Looper.getMainLooper()).idle();
      activity.getFragmentManager().popBackStackImmediate();
      shadowOf(Looper.getMainLooper()).idle();

      // The one code added before leaving is still listed after coming back.
      assertEquals(1, page.dtcList.getAdapter().getCount());
    } finally {
      codes.clear();
    }
  }

  /** The inspection edition with numbered steps opens the page with each step's state. */
  @Test
  public void theInspectionEditionWithNumberedStepsOpensThePage() {
    // Both flags must be set before openPage, since the page reads the edition when it opens; they
    // are removed in the finally block so they do not stay set after this test.
    Properties config = NetworkUtils.loadProperties(RuntimeEnvironment.getApplication());
    config.setProperty("is_httM", "true");
    config.setProperty("is_numbered_flow_mode", "true");
    try {
      EnvironmentalProtectionDataFragment page = openPage();

      // The first tab's result view is expected to show the normal state text.
      TextView state = page.tabBar.getChildAt(0).findViewById(R.id.result);
      assertEquals(page.getString(R.string.ep_normal), state.getText().toString());
    } finally {
      config.remove("is_httM");
      config.remove("is_numbered_flow_mode");
    }
  }

  /** The diagnosis screen, showing the emission data page. */
  private static EnvironmentalProtectionDataFragment openPage() {
    // setup() takes the activity through create, start and resume, so it can host the fragment.
    DiagnoseActivity activity = Robolectric.buildActivity(DiagnoseActivity.class).setup().get();
    EnvironmentalProtectionDataFragment page = new EnvironmentalProtectionDataFragment();
    activity.addFragment(page, "EnvironmentalProtection", false);
    // Idling lets the fragment transaction commit so the page's views exist before the caller
    // sends data.
    shadowOf(Looper.getMainLooper()).idle();
    return page;
  }
}
