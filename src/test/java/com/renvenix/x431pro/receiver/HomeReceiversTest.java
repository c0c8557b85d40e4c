/*
 * Robolectric tests for the app's broadcast receivers that bring up the welcome screen on boot and
 * on the master home action. broadcastAndTakeStarted sends an intent limited to this package, runs
 * the main looper so the receivers execute, and returns the activity they started, or null.
 * HomeKeyHelper's enabled flag decides whether the master home action starts anything, so each
 * test sets it first and the second restores it.
 */
package com.renvenix.x431pro.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.util2.HomeKeyHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeReceiversTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private Intent broadcastAndTakeStarted(String action) {
    // Earlier starts are cleared so a null result can only mean this broadcast started nothing.
    shadowOf(app).clearNextStartedActivities();
    app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
    // Broadcasts are delivered on the main looper, so it must run before a started activity can be
    // seen.
    ShadowLooper.idleMainLooper();
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void bootAndMasterHomeOpenTheWelcomeScreenWhenTheAppIsNotRunning() {
    HomeKeyHelper.setEnabled(app, false);
    Intent boot = broadcastAndTakeStarted(Intent.ACTION_BOOT_COMPLETED);
    assertNotNull(boot);
    // The receivers start the screen from a non-activity context, which Android only allows with
    // the new-task flag.
    assertTrue((boot.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    // Resolving against the package manager proves the component named in the intent is declared
    // in the manifest.
    assertNotNull(app.getPackageManager().resolveActivity(boot, 0));

    Intent home = broadcastAndTakeStarted("com.renvenix.intent.action.master_app_home");
    assertNotNull(home);
    // Boot and master home have to open the same screen class.
    assertEquals(boot.getComponent().getClassName(), home.getComponent().getClassName());
    assertNotNull("the master home key names no screen of the manifest",
        app.getPackageManager().resolveActivity(home, 0));
  }

  @Test
  public void masterHomeIsIgnoredWhileAHomeScreenIsInFront() {
    HomeKeyHelper.setEnabled(app, true);
    try {
      assertEquals(null, broadcastAndTakeStarted("com.renvenix.intent.action.master_app_home"));
    } finally {
      // The flag outlives the test, so it is switched back off even when the assertion fails.
      HomeKeyHelper.setEnabled(app, false);
    }
  }
}
