/*
 * Opens the motor card activation page inside MineModelActivity, for a given serial number,
 * against AppServer. It checks that pressing the third row with no card password marks the field
 * with an error and sends nothing. It then checks that each entered password is sent and answered
 * with the activation error text ending in ":403". The test sets login_state to "1" and puts the
 * earlier value back in a finally block, so later tests see the preferences as they were.
 */
package app.motor.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import app.core.common.prefs.PreferenceHelper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.module.motorLibrary.MotorActiveFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.server.AppServer;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** Activating a motor card on its page: the card password is sent with the serial, and the activation server's
 * refusal is shown as a readable message; an empty password is not sent. */
@RunWith(RobolectricTestRunner.class)
public class MotorActivatorTest {

  @Test
  public void aCardEnteredOnItsPageIsSentAndRefused() throws Exception {
    AppServer.start();
    Context app = RuntimeEnvironment.getApplication();
    PreferenceHelper prefs = PreferenceHelper.getInstance(app);
    // Remembered so it can be restored whatever happens; a missing value counts as "0".
    String state = prefs.getString("login_state", "0");
    try {
      prefs.put("login_state", "1");
      Intent intent = new Intent(app, MineModelActivity.class).putExtra("fragmentName", MotorActiveFragment.class.getName())
          .putExtra("serialNumber", "985690001234");
      // The fragment named in the extras is placed in layout_fragment_contanier, so it is looked
      // up there once the activity is set up.
      MotorActiveFragment page = (MotorActiveFragment) Robolectric.buildActivity(MineModelActivity.class, intent).setup().get()
          .getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
      // The row at index 2 submits the card. With the password field empty, the field gets an
      // error and the result text stays empty, so nothing was sent.
      page.rowsLayout.getChildAt(2).performClick();
      assertNotNull(page.cardEdit.getError());
      assertEquals("", page.resultText.getText().toString());

      for (String card : new String[]{"PW-1", "PW-2"}) {
        // Cleared first so the wait below ends on this card's answer and not on the previous one.
        page.resultText.setText("");
        page.cardEdit.setText(card);
        page.rowsLayout.getChildAt(2).performClick();
        HomeTilesTest.await(() -> page.resultText.getText().length() > 0);
        String message = page.resultText.getText().toString();
        // The shown message starts with the localized activation error text and ends with the
        // server's status, ":403".
        assertTrue(message, message.startsWith(app.getString(R.string.adas_activation_error)));
        assertTrue(message, message.endsWith(":403"));
      }
    } finally {
      prefs.put("login_state", state);
    }
  }
}
