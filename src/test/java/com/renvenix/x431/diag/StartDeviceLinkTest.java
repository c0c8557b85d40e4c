package com.renvenix.x431.diag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import app.core.device.DeviceManager;
import app.core.pro.ui.diagnose.connect.DeviceConnectHelper;
import java.io.IOException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.vci.VciStandin;

/** The start command's device link (-Dvci.host, -Dvci.port): the device links at the VCI stand-in, not at a wrong port. */
@RunWith(RobolectricTestRunner.class)
public class StartDeviceLinkTest {
  /**
   * Runs after the test whether it passes or fails, so a later test neither reads this vci.port
   * nor finds the device still connected.
   */
  @After
  public void forgetTheLink() {
    System.clearProperty("vci.port");
    DeviceManager.getInstance().closeConnection();
  }

  @Test
  public void theStartSettingsLinkTheDeviceAtTheStandInAndAWrongPortFails() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    int closed;
    try (VciStandin gone = new VciStandin(0)) {
      closed = gone.getPort();
    }
    try (VciStandin vci = new VciStandin(0)) {
      System.setProperty("vci.port", String.valueOf(vci.getPort()));
      AppRun.pointDeviceLink(app);
      DeviceConnectHelper.connectTcp(app, "98765");
      assertEquals(DeviceManager.STATE_CONNECTED, DeviceManager.getInstance().getConnectState());
      assertEquals("98765", DeviceManager.getInstance().serialNo);
      // Closed here so that the second attempt starts without a link already up.
      DeviceManager.getInstance().closeConnection();

      System.setProperty("vci.port", String.valueOf(closed));
      AppRun.pointDeviceLink(app);
      assertThrows(IOException.class, () -> DeviceConnectHelper.connectTcp(app, "96919"));
    }
  }
}
