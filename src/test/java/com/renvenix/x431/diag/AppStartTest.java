/*
 * Checks that the app starts through its manifest. The application class must be GDApplication and
 * the launcher must resolve to MainActivity. After setup, MainActivity's current child must be the
 * home page, and its visible texts must include the AI diagnosis and local diagnosis tile titles.
 * collectTexts walks the view tree depth first and keeps only the texts of shown TextViews.
 */
package com.renvenix.x431.diag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppStartTest {

  @Test
  public void appStartsThroughTheManifestToTheHomeScreenWithItsTiles() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    assertTrue(app instanceof GDApplication);
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    // The launcher is resolved from this package's manifest rather than named directly, so a
    // changed launcher entry fails here.
    String name = app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
    assertEquals(MainActivity.class.getName(), name);

    MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

    // MainActivity hosts child activities; after setup, the home page must be the current one.
    assertTrue(main.getCurrentChild() instanceof HomePageActivityNew);
    List<String> texts = new ArrayList<>();
    collectTexts(main.getWindow().getDecorView(), texts);
    // Titles are looked up through the app's resources, so the comparison uses the same locale as
    // the screen.
    for (int title : new int[] {com.launch.core.R.string.ai_diag, com.launch.core.R.string.personal_infomation_local_diagnose}) {
      // On failure, the message lists every collected text and the missing title.
      assertTrue(texts + " lacks " + app.getString(title), texts.contains(app.getString(title)));
    }
  }

  private static void collectTexts(View view, List<String> texts) {
    // isShown is false when the view or any ancestor is not visible, so texts of hidden views are
    // left out.
    if (view instanceof TextView && view.isShown()) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectTexts(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }
}
