/*
 * Drives the server selection dialog and the floating server button through their static
 * instances. The dialog keeps confirm disabled until the server list held by ServerManager
 * appears, then stores the chosen index and opens the connect tip. The floating button, once shown
 * on a new screen, opens the server info dialog with that screen as its context.
 */
package app.ui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import app.server.ServerInfo;
import app.server.ServerManager;
import com.renvenix.x431.diag.R;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ServerSelectDialogTest {
  @After
  public void forgetServers() {
    // ServerManager is a static singleton; clearing it keeps one test's server list out of the
    // next.
    ServerManager.instance = null;
  }

  private static View row(GridView grid, int position) {
    // Builds a fresh row view from the grid's adapter and returns its name view, which is the view
    // clicked below.
    return grid.getAdapter().getView(position, null, grid).findViewById(R.id.service_name);
  }

  @Test
  public void confirmWaitsForTheListAndStoresTheChosenServer() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // showInstance keeps the dialog in a static field, and confirm is disabled while no list
    // exists.
    ServerSelectDialog.showInstance(activity);
    ServerSelectDialog dialog = ServerSelectDialog.instance;
    assertFalse(dialog.getPositiveButton().isEnabled());

    ServerManager.getInstance().servers = new ArrayList<>(Arrays.asList(new ServerInfo("east"), new ServerInfo("west")));
    // Advances the main looper two seconds so delayed tasks run; only after this is the new list
    // shown and confirm enabled.
    ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    assertTrue(dialog.getPositiveButton().isEnabled());
    assertEquals(2, dialog.serverGrid.getAdapter().getCount());

    // After a click on the first row, confirm still leaves the dialog open.
    row(dialog.serverGrid, 0).performClick();
    dialog.getPositiveButton().performClick();
    assertTrue("no server chosen: the dialog stays", dialog.isShowing());

    // The second row gives selected index 1 and hands over to the connect tip dialog.
    row(dialog.serverGrid, 1).performClick();
    dialog.getPositiveButton().performClick();
    assertFalse(dialog.isShowing());
    assertEquals(1, ServerManager.getInstance().getSelectedIndex());
    assertTrue(ConnectTipDialog.instance.isShowing());
  }

  /** The floating button shown on a second screen after the first one finished: a tap opens the server dialog on the second. */
  @Test
  public void theFloatingButtonOpensTheServerDialogOnTheScreenItIsShownIn() {
    // The button singleton is first attached to an activity that then finishes, so showing it
    // again must rebind it to the second activity, as the dialog's context proves.
    Activity first = Robolectric.buildActivity(Activity.class).setup().get();
    FloatingServerButton.getInstance().show(first);
    first.finish();
    Activity second = Robolectric.buildActivity(Activity.class).setup().get();
    try {
      FloatingServerButton.getInstance().show(second);
      FloatingServerButton.getInstance().button.performClick();
      assertSame(second, ServerInfoDialog.instance.context);
      assertTrue(ServerInfoDialog.instance.isShowing());
    } finally {
      // The static dialog and button instances are cleared even when an assertion fails, so they
      // don't leak into other tests.
      ServerInfoDialog.dismissInstance();
      FloatingServerButton.instance = null;
    }
  }
}
