/*
 * Robolectric test that FittingSearchActivity.launch routes by the "login_state" preference. With
 * "0" it starts LoginActivity. With "1" it starts the fitting search screen, whose web view loads
 * the parts mall address with a theme parameter: 0 by default and 1 under the night qualifier. The
 * single test reuses openedPage to build the started screen from the recorded intent and read its
 * last loaded URL. The preference and the device qualifiers are the state shared across its steps,
 * and signOut puts "0" back after each test.
 */
package com.renvenix.x431pro.activity.fittingsearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import app.core.common.prefs.PreferenceHelper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.login.LoginActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The fittings search tile: signed in, the parts mall page opens on its URL with the theme; signed out, the sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class FittingSearchActivityTest {
  private final android.app.Application app = RuntimeEnvironment.getApplication();

  /**
   * Runs after every test so that a "1" written during a test doesn't leak into later tests that
   * read the same preference store.
   */
  @After
  public void signOut() {
    PreferenceHelper.getInstance(app).putString("login_state", "0");
  }

  @Test
  public void signedInThePartsMallOpensOnItsUrlWithTheThemeAndSignedOutTheSignIn() {
    PreferenceHelper.getInstance(app).putString("login_state", "0");
    MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    FittingSearchActivity.launch(main);
    assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

    PreferenceHelper.getInstance(app).putString("login_state", "1");
    assertEquals("https://yz.partsmall.example?theme=0", openedPage(main));
    // "+night" adds night mode to the current qualifiers, so the same launch now yields theme=1
    // instead of theme=0; the day check must therefore come first.
    RuntimeEnvironment.setQualifiers("+night");
    assertEquals("https://yz.partsmall.example?theme=1", openedPage(main));
  }

  /** Taps the tile's launch and shows the screen it starts; the address its web view loads. */
  private String openedPage(MainActivity main) {
    FittingSearchActivity.launch(main);
    Intent started = shadowOf(app).getNextStartedActivity();
    FittingSearchActivity screen = Robolectric.buildActivity(FittingSearchActivity.class, started).setup().get();
    // Idling the main looper lets posted work, including the web view's load, run before the URL
    // is read.
    shadowOf(Looper.getMainLooper()).idle();
    WebView web = (WebView) screen.findViewById(R.id.webview);
    return shadowOf(web).getLastLoadedUrl();
  }
}
