/*
 * Robolectric tests that open screens of the diagnose menu and check what they show and which
 * activity a tap starts. Each test builds its activity through Robolectric and idles the main
 * looper where work is posted, so fragments and page loads have run before any view is read. The
 * circuit screen takes its title and HTML body from intent extras. The KaiSi page and the new
 * energy grid must keep their row counts across pause and resume, and the new energy screen must
 * close its loading text once its list is loaded.
 */
package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.tencent.smtt.sdk.WebView;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.renvenix.x431pro.activity.SecondaryDiagActivityForKaiSi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screens of the diagnose menu that a user opens. */
@RunWith(RobolectricTestRunner.class)
public class DiagScreensTest {

  @Test
  public void circuitScreenShowsTheChosenSearchResultAndOpensFeedback() {
    // fragmentName picks the fragment that the screen hosts, content is the HTML body it loads,
    // and act_title is the text expected in tv_name.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircuitActivity.class)
        .putExtra("fragmentName", CircuitDiagramSearchWebFragment.class.getName())
        .putExtra("content", "<b>Fuse F12 feeds the pump relay</b>")
        .putExtra("act_title", "P0230 fuel pump circuit")
        .putExtra("activity_title", "Circuit diagram");
    CircuitActivity activity = Robolectric.buildActivity(CircuitActivity.class, intent).setup().get();
    // Runs what the activity posted during setup, such as the fragment commit and the web page
    // load, so the views below are filled.
    shadowOf(Looper.getMainLooper()).idle();

    TextView title = activity.findViewById(com.renvenix.x431.diag.R.id.tv_name);
    assertEquals("P0230 fuel pump circuit", title.getText().toString());
    WebView web = activity.findViewById(com.renvenix.x431.diag.R.id.webview);
    // web.view is the inner view whose shadow records the last loadDataWithBaseURL call; the
    // screen wraps the content in html tags before loading it.
    assertEquals("<html><b>Fuse F12 feeds the pump relay</b></html>", shadowOf(web.view).getLastLoadDataWithBaseURL().data);

    activity.findViewById(com.renvenix.x431.diag.R.id.bt_feedback).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    // The intent itself is the failure message, so a wrong or missing start shows what was
    // started; the null check comes first so getComponent is never called on null.
    assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().endsWith("NormalWebActivity"));
  }

  @Test
  public void kaiSiDiagPageLaysOutItsRowsOnceAndOpensTheBatteryTool() {
    org.robolectric.android.controller.ActivityController<SecondaryDiagActivityForKaiSi> controller =
        Robolectric.buildActivity(SecondaryDiagActivityForKaiSi.class).setup();
    // A second resume must not add the rows again: the counts below are the ones from the first
    // layout, 3 rows with 4 tiles in row2.
    controller.pause().resume();
    SecondaryDiagActivityForKaiSi page = controller.get();
    assertEquals(3, page.container.getChildCount());
    assertEquals(4, page.row2.getChildCount());

    // Child 1 of the bottom row is the battery tool tile; it starts the tools screen with the
    // battery test package name as an extra.
    page.bottomRowLayout.getChildAt(1).performClick();
    Intent tool = shadowOf(page).getNextStartedActivity();
    assertEquals(com.renvenix.x431pro.activity.tools.ToolsSecondActivity.class.getName(), tool.getComponent().getClassName());
    assertEquals("com.renvenix.batterytest", tool.getStringExtra("packageName"));

    // The reset tile (the diagnosis tile opens the car list inside the main screen, which this page lacks here).
    page.row2.getChildAt(0).performClick();
    // The tap stores this page's class name under secondary_homepage_kaisi, and the test reads it
    // back from the same preferences.
    assertEquals(SecondaryDiagActivityForKaiSi.class.getName(),
        app.core.common.prefs.PreferenceHelper.getInstance(page).getString("secondary_homepage_kaisi"));
  }

  @Test
  public void newEnergyGridFillsItsRowsAndTheEnergyCheckTileOpensTheDiagnosisList() {
    NewEnergyActivity activity = Robolectric.buildActivity(NewEnergyActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    NewEnergyCheckFragment page = (NewEnergyCheckFragment) activity.getFragmentManager().getFragments().get(0);

    // Columns and minimum rows both depend on orientation: largeColumns with minRows in landscape,
    // smallColumns with smallMinRows otherwise.
    int columns = app.util2.StringUtils.isLandscape(activity) ? page.largeColumns : page.smallColumns;
    int rows = app.util2.StringUtils.isLandscape(activity) ? page.minRows : page.smallMinRows;
    // Ceiling division gives the rows the items fill, for example 10 items in 4 columns give (10 +
    // 3) / 4 = 3.
    int filled = (page.items.size() + columns - 1) / columns;
    // The grid pads up to its minimum, so with minRows 4 and 3 filled rows it holds 4 rows.
    assertEquals(Math.max(rows, filled), page.containerLayout.getChildCount());
    assertEquals(columns, ((android.view.ViewGroup) page.containerLayout.getChildAt(0)).getChildCount());

    app.util2.AppUtils.isFastClick(500L, 0); // the last tap (of any test) was on another view
    ((android.view.ViewGroup) page.containerLayout.getChildAt(0)).getChildAt(0).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    // The first tile of the first row is the energy check, which opens the car list screen.
    assertEquals("com.renvenix.x431pro.activity.diagnose.CarIconActivity", next.getComponent().getClassName());
  }

  @Test
  public void newEnergyGridComingBackWithItsListLoadedClosesTheLoadingText() throws Exception {
    org.robolectric.android.controller.ActivityController<NewEnergyActivity> controller =
        Robolectric.buildActivity(NewEnergyActivity.class).setup();
    // The assertion fails if await gives up before ZenlaNoManager reports its list loaded.
    assertTrue(com.renvenix.x431pro.activity.HomeTilesTest.await(
        () -> app.jalribex.ZenlaNoManager.getInstance(controller.get()).isLoaded()));
    // Resuming with the list already loaded is the case under test: onResume must not leave the
    // loading text showing.
    controller.pause().resume();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(app.ui.dialog.DialogUtils.isLoadingShowing());
  }
}
