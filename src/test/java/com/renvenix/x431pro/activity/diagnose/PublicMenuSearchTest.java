/*
 * Checks the search used by the public menu screen, where a typed key narrows a list of softs to
 * those whose names hold it. Each test sets the default locale, calls LanguageUtil.check, then
 * runs the fragment's filterZenlaNo through a helper that waits for its callback and returns the
 * kept names. Case is ignored in English, a soft with an empty name is dropped, and under the
 * China locale Latin keys find Chinese names. The locale captured when the test instance is built
 * is restored after every test.
 */
package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;

import app.core.base.util.lang.LanguageUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import lib.base.diag.module.menu.bean.VirtualSoftBean;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search field of the public menu screen: which softs a typed key keeps. */
@RunWith(RobolectricTestRunner.class)
public class PublicMenuSearchTest {
  /**
   * JUnit makes a new instance for each test method, so this holds the default locale from before
   * that method ran.
   */
  private final Locale before = Locale.getDefault();

  @After
  public void restoreLocale() {
    Locale.setDefault(before);
    // LanguageUtil.check follows every change of the default locale in this class, here as well,
    // so the restored locale is the one later tests see.
    LanguageUtil.check();
  }

  private static VirtualSoftBean soft(String packageId, String name) {
    VirtualSoftBean bean = new VirtualSoftBean();
    bean.virSoftPackageId = packageId;
    bean.virSoftName = name;
    return bean;
  }

  /**
   * filterZenlaNo hands its result to a callback, not a return value; the future turns that into a
   * blocking wait, and the 30 second limit makes the test fail with a timeout instead of hanging
   * when no result arrives.
   */
  private static List<String> search(List<VirtualSoftBean> softs, String key) throws Exception {
    CompletableFuture<List<VirtualSoftBean>> found = new CompletableFuture<>();
    new CarIconFragmentForPublicMenu().filterZenlaNo(softs, key, found::complete);
    List<String> names = new ArrayList<>();
    for (VirtualSoftBean bean : found.get(30, TimeUnit.SECONDS)) {
      names.add(bean.virSoftName);
    }
    return names;
  }

  @Test
  public void theKeyKeepsTheSoftsWhoseNameHoldsIt() throws Exception {
    Locale.setDefault(Locale.ENGLISH);
    LanguageUtil.check();
    List<VirtualSoftBean> softs = Arrays.asList(soft("BMW", "BMW"), soft("AUDI", "Audi"), soft("OIL_RESET", "Oil reset"));
    assertEquals(Arrays.asList("Audi"), search(softs, "aU"));
    assertEquals(Arrays.asList("Oil reset"), search(softs, "RESET"));
    // An empty key filters nothing: all three softs come back in their input order.
    assertEquals(Arrays.asList("BMW", "Audi", "Oil reset"), search(softs, ""));

    Locale.setDefault(Locale.CHINA);
    LanguageUtil.check();
    List<VirtualSoftBean> chinese = Arrays.asList(soft("BMW", "宝马 X5"), soft("BENZ", "奔驰"));
    // In the China locale a Latin key matches a Chinese name both as a run of initials ("bmx") and
    // as a whole spelling ("benchi").
    assertEquals(Arrays.asList("宝马 X5"), search(chinese, "bmx"));
    assertEquals(Arrays.asList("奔驰"), search(chinese, "benchi"));
  }

  /** A soft without a name is left out of a search in English; the softs named with the key are still found. */
  @Test
  public void aSoftWithoutANameIsLeftOutOfTheSearch() throws Exception {
    Locale.setDefault(Locale.ENGLISH);
    LanguageUtil.check();
    assertEquals(Arrays.asList("Audi"), search(Arrays.asList(soft("BMW", ""), soft("AUDI", "Audi")), "au"));
  }
}
