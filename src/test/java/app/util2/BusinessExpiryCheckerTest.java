/*
 * Checks how BusinessExpiryChecker judges a saved business expiry per serial, and when it shows
 * the expiry tip. An expiry is saved with a time and a label. isExpiring reads it back unless the
 * stored query time is too old. showExpiryTip reads the saved serialNo, shows an alert with the
 * label once, and stays silent on the next call.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import app.core.common.prefs.PreferenceHelper;
import com.renvenix.x431.diag.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BusinessExpiryCheckerTest {
  /**
   * One day in milliseconds.
   */
  private static final long DAY = 86400000L;
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  @Test
  public void expiryWithinTenDaysCountsAsExpiringAndAnOldQueryCountsAsUnknown() {
    // Five days ahead is inside the ten-day window; thirty days ahead is not.
    BusinessExpiryChecker.saveBusinessExpiry("SN1", System.currentTimeMillis() + 5 * DAY, "Diag");
    assertTrue(BusinessExpiryChecker.isExpiring("SN1"));
    BusinessExpiryChecker.saveBusinessExpiry("SN1", System.currentTimeMillis() + 30 * DAY, "Diag");
    assertFalse(BusinessExpiryChecker.isExpiring("SN1"));

    // The query time key is query_result_time plus the serial; eleven days back makes the saved
    // expiry stale, so getBusinessExpiryTime returns null and isExpiring is false.
    PreferenceHelper.getInstance(activity).putString("query_result_time" + "SN1",
        String.valueOf(System.currentTimeMillis() - 11 * DAY));
    assertNull(BusinessExpiryChecker.getBusinessExpiryTime("SN1"));
    assertFalse(BusinessExpiryChecker.isExpiring("SN1"));
  }

  @Test
  public void tipShowsTheExpiredTextOnceInFourteenDays() {
    PreferenceHelper.getInstance(activity).putString("serialNo", "SN2");
    // Three days in the past gives the expired text, formatted with the label Diag.
    BusinessExpiryChecker.saveBusinessExpiry("SN2", System.currentTimeMillis() - 3 * DAY, "Diag");
    BusinessExpiryChecker.showExpiryTip(activity);
    AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(R.string.business_time_expired, "Diag"),
        ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(shown)).getMessage().toString());

    shown.dismiss();
    // Reset clears the latest dialog, so a null after the second call means nothing new was shown.
    ShadowDialog.reset();
    BusinessExpiryChecker.showExpiryTip(activity);
    assertNull(ShadowDialog.getLatestDialog());
    PreferenceHelper.getInstance(activity).remove("serialNo"); // the preferences outlive the test: later ones start unlocked
  }
}
