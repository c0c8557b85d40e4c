package com.renvenix.x431pro.activity.ADAS.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.core.diag.module.cloud.model.TicketInfo;
import app.help.CloudPdfOpener;
import app.util2.PathUtils;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.ADAS.ADASActivity;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.help.fragment.MutiPdfViewFragment;
import com.renvenix.x431pro.activity.pdf.PdfViewActivity;
import java.io.File;
import java.lang.ref.SoftReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.server.AppServer;
import standin.server.DocumentsRoute;
import com.renvenix.x431pro.activity.HomeTilesTest;

/** The ADAS calibration page: the calibration tile is behind the serial check; the help documents come from the file server. */
@RunWith(RobolectricTestRunner.class)
public class ADASFragmentTest {

  @Test
  public void calibrationWithoutAValidSerialShowsTheExpiryMessageAndStartsNothing() {
    ADASActivity activity = Robolectric.buildActivity(ADASActivity.class).setup().get();
    // Runs the posted work on the main looper, such as the fragment commit, before the page's
    // fragment is read.
    shadowOf(Looper.getMainLooper()).idle();
    ADASFragment page = (ADASFragment) activity.getFragmentManager().getFragments().get(0);

    // No connector bound (other tests may have left one in the shared preferences).
    app.core.common.prefs.PreferenceHelper.getInstance(activity).putString("serialNo", "");
    page.diagButton.getItemLayout().performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // getNextStartedActivity also removes the intent it returns; null here means the click started
    // no screen.
    assertNull("no diagnosis without a valid serial", shadowOf(activity).getNextStartedActivity());
    Dialog dialog = ShadowDialog.getLatestDialog();
    List<String> texts = new ArrayList<>();
    // The message is searched for in every TextView under the dialog's decor view, so the test
    // does not depend on which view holds it.
    collect(dialog.getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains(activity.getString(com.renvenix.x431.diag.R.string.expired_tips)));
  }

  @Test
  @Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
  public void helpDocumentsOpenFromTheFileServerAndAForeignTicketIsRefused() throws Exception {
    AppServer.start();
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Drops the intents started while MainActivity was set up, so the next getNextStartedActivity
    // returns the one the ADAS tile starts.
    shadowOf(app).clearNextStartedActivities();
    ((HomePageActivityNew) main.getCurrentChild()).adasButton.getItemLayout().performClick();
    // Robolectric records started intents but launches none, so the ADAS screen is built here from
    // the recorded intent.
    ADASActivity activity = Robolectric.buildActivity(ADASActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    ADASFragment page = (ADASFragment) activity.getFragmentManager().getFragments().get(0);

    // Puts a ticket made here, stamped with the current time, into the shared static cache before
    // the description tile is clicked.
    CloudPdfOpener.cachedTicket = new SoftReference<>(new TicketInfo("not-handed-out", System.currentTimeMillis()));
    page.descriptionButton.getItemLayout().performClick();
    // await idles the main looper every 20 ms for up to 30 s. Its result is ignored here; the next
    // assert reports the outcome.
    HomeTilesTest.await(() -> ShadowToast.getLatestToast() != null);
    assertNotNull("a refused ticket is told", ShadowToast.getLatestToast());
    assertNull(shadowOf(activity).getNextStartedActivity());

    // Empties the static cache set above, so the next click and later tests do not start with that
    // ticket.
    CloudPdfOpener.cachedTicket = null;
    page.testCarModelButton.getItemLayout().performClick();
    // peekNextStartedActivity leaves the intent queued for the getNextStartedActivity call below.
    HomeTilesTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent viewer = shadowOf(activity).getNextStartedActivity();
    assertEquals(PdfViewActivity.class.getName(), viewer.getComponent().getClassName());
    PdfViewActivity screen = Robolectric.buildActivity(PdfViewActivity.class, viewer).setup().get();
    MutiPdfViewFragment document = (MutiPdfViewFragment) screen.getFragmentManager().getFragments().get(0);
    // The page count stays at 0 until the viewer has loaded the document.
    HomeTilesTest.await(() -> document.pdfView.getPageCount() > 0);
    assertEquals(1, document.pdfView.getPageCount());
    // The copy under PathUtils.getPdfDir must equal the file the server serves from its documents
    // folder.
    assertArrayEquals(Files.readAllBytes(new File(DocumentsRoute.documentsDir(), "adas_test_car_model__EN.pdf").toPath()),
        Files.readAllBytes(new File(PathUtils.getPdfDir(), "adas_test_car_model__EN.pdf").toPath()));
  }

  /**
   * Depth first: adds the text of each TextView in layout order, then descends into each
   * ViewGroup's children.
   */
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
