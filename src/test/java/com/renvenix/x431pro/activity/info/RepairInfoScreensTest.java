/*
 * Robolectric tests of the repair information screen and of the web pages reached from it and from
 * the home tiles. page idles the main looper and returns the fragment in the main container, which
 * each test casts to the page it expects. The Haynes test turns on a config flag, sets a serial
 * and taps the tile titled with the x431_fix string. It then checks that the started
 * InfoHaynesActivity loads a URL starting with its default address and carrying the serial as
 * "sn". The other tests check the testable models page's URL and title, and that the first product
 * news item opens NormalWebActivity on the first configured URL.
 */
package com.renvenix.x431pro.activity.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import app.core.common.prefs.PreferenceHelper;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.NormalWebFragment;
import app.home.item.HomeItemView;
import com.renvenix.x431pro.activity.other.ProductNewsActivity;
import com.renvenix.x431pro.activity.other.fragment.ProductNewsFragment;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;
import java.util.Properties;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The repair information page and the web pages it and the home page open. */
@RunWith(RobolectricTestRunner.class)
public class RepairInfoScreensTest {
  private final Context app = RuntimeEnvironment.getApplication();

  /**
   * Idling first lets pending fragment transactions commit so the container holds the page; the
   * result is null if nothing was added.
   */
  private static Fragment page(Activity screen) {
    shadowOf(Looper.getMainLooper()).idle();
    return screen.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
  }

  @Test
  public void theHaynesTileOpensTheMallPageForThisDevice() {
    Properties config = NetworkUtils.loadProperties(app);
    // setProperty returns the previous value, or null if the key was absent, so the finally block
    // can restore exactly what was there.
    Object flag = config.setProperty("is_support_haynes_mall", "true");
    PreferenceHelper prefs = PreferenceHelper.getInstance(app);
    // Saves the current serial so it can be put back afterwards.
    String serial = prefs.getString("serialNo", "");
    try {
      prefs.put("serialNo", "SN 42");
      RepairInfoActivity screen = Robolectric.buildActivity(RepairInfoActivity.class).setup().get();
      RepairInfoNewActivityFragment tiles = (RepairInfoNewActivityFragment) page(screen);
      HomeItemView haynes = null;
      // Matches tiles by their title text; if several share it the last one wins, and if none does
      // haynes stays null.
      for (HomeItemView tile : tiles.iconItems) {
        if (app.getString(R.string.x431_fix).equals(tile.getTitleText().getText().toString())) {
          haynes = tile;
        }
      }
      assertNotNull(haynes);
      AppUtils.isFastClick(500L, 0);
      haynes.getItemView().performClick();
      Intent next = shadowOf(screen).getNextStartedActivity();
      assertEquals(InfoHaynesActivity.class.getName(), next.getComponent().getClassName());

      InfoHaynesActivity web = Robolectric.buildActivity(InfoHaynesActivity.class, next).setup().get();
      // The page's URL travels in the fragment's arguments under "bundle_key_url"; parsing it lets
      // the sn parameter be read decoded, so "SN 42" with its space compares equal.
      Uri url = Uri.parse(((NormalWebFragment) page(web)).getArguments().getString("bundle_key_url"));
      assertEquals("SN 42", url.getQueryParameter("sn"));
      assertTrue(url.toString().startsWith(InfoHaynesActivity.DEFAULT_URL));
    } finally {
      prefs.put("serialNo", serial);
      // Removes the key if it wasn't set before, otherwise restores the old value.
      if (flag == null) {
        config.remove("is_support_haynes_mall");
      } else {
        config.setProperty("is_support_haynes_mall", (String) flag);
      }
    }
  }

  @Test
  public void theTestableModelsPageShowsTheCoverageOfThisDevice() {
    TestableModelsActivity screen = Robolectric.buildActivity(TestableModelsActivity.class).setup().get();
    Fragment web = page(screen);
    // The coverage page's URL and title both come through the web fragment's arguments.
    assertEquals(AppUtils.getVehicleCoverageUrl(app), web.getArguments().getString("bundle_key_url"));
    assertEquals(app.getString(R.string.test_car_model), web.getArguments().getString("title"));
  }

  @Test
  public void aProductNewsItemOpensItsPage() {
    ProductNewsActivity screen = Robolectric.buildActivity(ProductNewsActivity.class).setup().get();
    ProductNewsFragment news = (ProductNewsFragment) page(screen);
    String[] urls = app.getResources().getStringArray(R.array.product_news_urls);
    // The grid has one item per configured URL.
    assertEquals(urls.length, news.newsGrid.getAdapter().getCount());
    // Clicks position 0 without a view; the started intent's extra then shows which URL that
    // position maps to.
    news.newsGrid.performItemClick(null, 0, 0);
    Intent next = shadowOf(screen).getNextStartedActivity();
    assertEquals(NormalWebActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(urls[0], next.getStringExtra("bundle_key_url"));
  }
}
