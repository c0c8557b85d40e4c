/*
 * Exercises the VIN entry dialog through an anonymous subclass that records its three callbacks in
 * one shared list, so both the order and the content of the calls can be checked. It covers
 * rejecting an invalid VIN, upper-casing and storing an accepted one, the history order seen by
 * newly built dialogs, and cancelling.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.core.common.prefs.PreferenceHelper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VinInputDialogTest {
  /**
   * Each test gets a fresh activity; calls records "scan", confirmed VINs and "dismiss" in the
   * order they happen.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final List<String> calls = new ArrayList<>();

  private VinInputDialog dialog() {
    return new VinInputDialog(activity, "VIN") {
      @Override
      public void onScan() {
        calls.add("scan");
      }

      @Override
      public void onVinConfirmed(String vin) {
        calls.add(vin);
      }

      @Override
      public void onDismiss() {
        calls.add("dismiss");
      }
    };
  }

  @Test
  public void onlyAValidVinIsTakenUpperCasedAndRememberedFirst() {
    VinInputDialog dialog = dialog();
    dialog.showInputDialog(false, android.R.string.cancel);
    // VINs exclude the letter I, so the positive button leaves the dialog open and fires no
    // callback.
    dialog.vinInput.setText("LSVAB4BR0DN00001I");
    dialog.getPositiveButton().performClick();
    assertTrue("a VIN with an I stays in the dialog", dialog.isShowing());
    assertTrue(calls.isEmpty());

    // Lower-case input is upper-cased before it reaches the callback and before it is stored under
    // last_vin_in.
    dialog.vinInput.setText("lsvab4br0dn000011");
    dialog.getPositiveButton().performClick();
    assertEquals("[LSVAB4BR0DN000011]", calls.toString());
    assertFalse(dialog.isShowing());
    assertEquals("LSVAB4BR0DN000011", PreferenceHelper.getInstance(activity).getString("last_vin_in"));

    VinInputDialog next = dialog();
    next.showInputDialog(false, android.R.string.cancel);
    next.vinInput.setText("WVWZZZ1JZXW000001");
    next.getPositiveButton().performClick();
    // A newly built dialog loads the history with the latest VIN first, so it reflects
    // confirmations made through earlier instances.
    assertEquals("WVWZZZ1JZXW000001", dialog().vinHistory.get(0));
    assertEquals("LSVAB4BR0DN000011", dialog().vinHistory.get(1));

    VinInputDialog cancelled = dialog();
    cancelled.showInputDialog(false, android.R.string.cancel);
    // Cancel closes the dialog and ends with onDismiss rather than onVinConfirmed.
    cancelled.getNegativeButton().performClick();
    assertFalse(cancelled.isShowing());
    assertEquals("dismiss", calls.get(calls.size() - 1));
  }
}
