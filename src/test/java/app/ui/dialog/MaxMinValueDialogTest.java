/*
 * Drives the limits dialog through its two text fields. It checks that typed text is filtered,
 * that the confirm button follows the pair of values, and that confirming closes the dialog with
 * both values parsed.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The graph and list screens' limits: numbers only, and max not below min before confirming. */
@RunWith(RobolectricTestRunner.class)
public class MaxMinValueDialogTest {
  @Test
  public void confirmWaitsForTwoNumbersWithMaxNotBelowMin() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    MaxMinValueDialog dialog = new MaxMinValueDialog(activity);
    dialog.show();
    // Both texts are refused whole: the field reads empty afterwards, not a shortened prefix of
    // what was typed.
    dialog.maxEdit.setText("0123");
    assertEquals("", dialog.maxEdit.getText().toString());
    dialog.maxEdit.setText("1.234");
    assertEquals("", dialog.maxEdit.getText().toString());

    dialog.minEdit.setText("-5.5");
    assertFalse(dialog.confirmButton.isEnabled());
    // -6 is below the minimum of -5.5, so confirm stays off; a trailing point in 12. is accepted
    // and parses to 12.0.
    dialog.maxEdit.setText("-6");
    assertFalse(dialog.confirmButton.isEnabled());
    dialog.maxEdit.setText("12.");
    assertTrue(dialog.confirmButton.isEnabled());

    // A plain dismiss leaves the dialog showing; only the confirm click closes it and stores both
    // values.
    dialog.dismiss();
    assertTrue("the dialog closes only through its buttons or a key", dialog.isShowing());
    dialog.confirmButton.performClick();
    assertFalse(dialog.isShowing());
    assertEquals(12.0, dialog.maxValue, 0);
    assertEquals(-5.5, dialog.minValue, 0);
  }
}
