package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.core.common.prefs.PreferenceHelper;
import app.htt.report.HttReporter;
import app.ui.dialog.VinInputDialog;
import app.util2.NetworkUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.MenuListFragment;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Properties;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.vci.VciStandin;

/** The emission check edition after a plain HTT connect to the inspection station (which handed out no vehicle, as
 * the specific test page connects): the check's data streams reach the station, and the VIN typed for its report
 * sends no full report, which needs the station's vehicle. */
@RunWith(RobolectricTestRunner.class)
public class HttStationReportTest extends DiagnosisRun {

  @Test
  public void theCheckReachesTheStationAndItsReportWithoutTheStationsVehicleIsNotSent() throws Exception {
    Properties config = NetworkUtils.loadProperties(app);
    config.setProperty("is_emission_check_edition", "true");
    PreferenceHelper prefs = PreferenceHelper.getInstance(app);
    StringBuffer received = new StringBuffer();
    try (VciStandin vci = new VciStandin(0); ServerSocket station = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
      Thread accept = new Thread(() -> take(station, received));
      accept.setDaemon(true);
      accept.start();
      prefs.putInt("ipport_switch", 0);
      prefs.putString("server_ip", "127.0.0.1");
      prefs.putString("server_port", String.valueOf(station.getLocalPort()));
      setUpTheDevice(vci.getPort());
      MenuListFragment systems = openTheCar(1, 0);
      boolean[] linked = new boolean[1];
      HttReporter.getInstance(screen).connectHttServer(new HttReporter.ReportCallback() {
        @Override public void onResult(boolean result) { linked[0] = result; }
        @Override public void onError(int errorCode, String message) { }
      });
      waitFor(() -> linked[0]);

      choose(systems, 4);
      MenuListFragment functions = nextPage(systems, MenuListFragment.class);
      choose(functions, 0);
      nextPage(functions, EnvironmentalProtectionDataFragment.class);
      waitFor(() -> ShadowDialog.getLatestDialog() instanceof VinInputDialog && ShadowDialog.getLatestDialog().isShowing());
      VinInputDialog vin = (VinInputDialog) ShadowDialog.getLatestDialog();
      vin.vinInput.setText("WDD2050041F123456");
      vin.positiveButton.performClick();
      bottomButton(R.string.data_stream); // the engine reads the streams each second
      waitFor(() -> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return received.indexOf("\"2011\"") >= 0; // they reach the station
      });
      assertEquals(-1, received.indexOf("\"2021\"")); // no full report
    } finally {
      HttReporter.getInstance(app).release();
      prefs.putInt("ipport_switch", 1);
      config.remove("is_emission_check_edition");
    }
  }

  /** The station: takes each link the app opens, and what arrives on it, as text. */
  private static void take(ServerSocket station, StringBuffer received) {
    try {
      while (true) {
        Socket link = station.accept();
        Thread reader = new Thread(() -> {
          try (InputStream in = link.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) >= 0; ) {
              received.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
            }
          } catch (IOException closed) {
            // the link ended
          }
        });
        reader.setDaemon(true);
        reader.start();
      }
    } catch (IOException closed) {
      // the station closed
    }
  }
}
