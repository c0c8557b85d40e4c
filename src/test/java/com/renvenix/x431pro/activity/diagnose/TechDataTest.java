/*
 * Runs a diagnosis with the tech data flag switched on in the product properties and checks the
 * tech data button of each fault code row. Each round taps one row's button, reads the dtc query
 * parameter from the URL that the opened tech data page got, goes back to the home, and taps the
 * local diagnosis tile to return. That return must show the same diagnosis screen and the same
 * fault code page, so the next round can use the same list again. The flag is removed in a finally
 * block so later tests see the properties without it.
 */
package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import app.util2.NetworkUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.diagnose.fragment.FaultCodeFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.MenuListFragment;
import com.renvenix.x431pro.activity.info.techdata.TechDataActivity;
import com.renvenix.x431pro.activity.info.techdata.TechDataFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.vci.VciStandin;

/** The tech data of each fault code that a diagnosis reads, in an edition whose configuration offers it. */
@RunWith(RobolectricTestRunner.class)
public class TechDataTest extends DiagnosisRun {
  @Test
  public void eachCodesTechDataButtonOpensThePageOfThatCode() throws Exception {
    // the product configuration with the flag, as the app reads it at its start
    NetworkUtils.loadProperties(app).setProperty("is_support_tech_data", "true");
    try (VciStandin vci = new VciStandin(0)) {
      ((GDApplication) app).loadRemoteProperties();
      // VciStandin was built with port 0 and the port it really uses is read back here for the
      // device setup.
      setUpTheDevice(vci.getPort());
      MenuListFragment systems = openTheCar(1, 0);
      choose(systems, 0);
      MenuListFragment functions = nextPage(systems, MenuListFragment.class);
      choose(functions, 0);
      // Reaching the fault codes goes through system 0 and then function 0, the same path that
      // lists two codes in the other diagnosis tests.
      FaultCodeFragment codes = nextPage(functions, FaultCodeFragment.class);
      String[] titles = {"P0300", "P0171"};
      for (int i = 0; i < titles.length; i++) {
        // The list is built again after each return from the home, so the wait for both rows runs
        // at the start of every round, not once.
        waitFor(() -> codes.listView.getChildCount() == 2);
        View button = codes.listView.getChildAt(i).findViewById(R.id.tech_data);
        assertTrue(button.isShown());
        button.performClick();
        waitFor(() -> main.getCurrentChild() instanceof TechDataActivity);
        TechDataActivity page = (TechDataActivity) main.getCurrentChild();
        // The tech data page takes its address from its fragment arguments, so the test reads the
        // URL there rather than from a view.
        String url = ((TechDataFragment) page.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier)).getArguments()
            .getString("bundle_key_url");
        assertEquals(titles[i], Uri.parse(url).getQueryParameter("dtc"));

        // back to the home, and its diagnosis tile shows the running diagnosis's codes again
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((HomePageActivityNew) main.getCurrentChild()).localDiagButton.getItemLayout().performClick();
        // This checks both the screen and the page by identity; if the tile opened a new
        // diagnosis, codes would point at a page no longer shown and the next round would fail.
        assertTrue(main.getCurrentChild() == screen && page() == codes);
      }
    } finally {
      NetworkUtils.loadProperties(app).remove("is_support_tech_data");
    }
  }
}
