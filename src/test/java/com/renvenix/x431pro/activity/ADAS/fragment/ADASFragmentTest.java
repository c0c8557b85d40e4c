package com.renvenix.x431pro.activity.ADAS.fragment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.renvenix.x431pro.activity.ADAS.ADASActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The ADAS calibration page: the calibration tile is behind the serial check. */
@RunWith(RobolectricTestRunner.class)
public class ADASFragmentTest {

  @Test
  public void calibrationWithoutAValidSerialShowsTheExpiryMessageAndStartsNothing() {
    ADASActivity activity = Robolectric.buildActivity(ADASActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    ADASFragment page = (ADASFragment) activity.getFragmentManager().getFragments().get(0);

    // No connector bound (other tests may have left one in the shared preferences).
    app.core.common.prefs.PreferenceHelper.getInstance(activity).putString("serialNo", "");
    page.diagButton.getItemLayout().performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull("no diagnosis without a valid serial", shadowOf(activity).getNextStartedActivity());
    Dialog dialog = ShadowDialog.getLatestDialog();
    List<String> texts = new ArrayList<>();
    collect(dialog.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains(activity.getString(com.renvenix.x431.diag.R.string.expired_tips)));
  }

  private static void collect(View view, List<String> texts) {
    if (view instanceof TextView) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }
}
