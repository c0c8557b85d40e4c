package com.renvenix.x431.diag;

import android.app.Activity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the host: Android's Activity.finish hands the finish of an embedded screen to its
 * parent (finishFromChild, MainActivity's), which Robolectric's ShadowActivity does not do (it only
 * marks the screen finishing). A screen without a parent finishes as before.
 */
@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {
  @RealObject private Activity real;

  @Implementation
  @Override
  protected void finish() {
    if (getParent() != null) {
      getParent().finishFromChild(real);
    } else {
      super.finish();
    }
  }
}
