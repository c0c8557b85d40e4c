package com.renvenix.x431pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import app.ui.dialog.DialogUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForMsVIN;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import lib.base.app.module.ad.action.JsonData2Bean;
import lib.base.app.module.ad.model.BannerResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.home.HomePresenter;
import app.home.item.HomeItemView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class HomeTilesTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private HomePageActivityNew startHome() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    HomePageActivityNew home = (HomePageActivityNew) main.getCurrentChild();
    shadowOf(app).clearNextStartedActivities();
    return home;
  }

  private Intent click(HomeItemView tile, String screen) {
    tile.getItemLayout().performClick();
    Intent started = shadowOf(app).getNextStartedActivity();
    assertNotNull(screen + " not started", started);
    assertEquals(HomePresenter.PKG + screen, started.getComponent().getClassName());
    assertNotNull(screen + " is no screen of the manifest", app.getPackageManager().resolveActivity(started, 0));
    return started;
  }

  @Test
  public void eachHomeTileOpensItsScreen() throws InterruptedException {
    HomePageActivityNew home = startHome();
    click(home.diagHistoryButton, "data.DataActivity");
    click(home.upgradeButton, "upgrade.UpgradeActivity");
    click(home.resetButton, "diagnose.CarIconActivity");
    click(home.feedbackButton, "setting.FeedbackActivity");
    click(home.otherButton, "other.OtherActivity");
    click(home.adasButton, "ADAS.ADASActivity");
    home.onTitleMenuClick(0, null);
    assertEquals(HomePresenter.PKG + "setting.SettingActivity",
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    // The diagnosis tiles open the car list in the diagnosis screen inside the main screen (the local
    // one: VehicleDiagnosisTest).
    home.aiDiagButton.getItemLayout().performClick();
    DiagnoseActivity diagnosis = (DiagnoseActivity) ((MainActivity) home.getParent()).getCurrentChild();
    assertTrue(diagnosis.getIntent().getBooleanExtra("aiDiagnose", false));
    for (int i = 0; i < 100 && DialogUtils.isLoadingShowing(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertTrue(diagnosis.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) instanceof CarIconFragmentForMsVIN);
  }

  @Test
  public void fetchedBannersAreCachedAndReadBackOnTheNextStart() {
    HomePageActivityNew home = startHome();
    BannerResponse response = JsonData2Bean.parse("{\"code\":0,\"bannerPictures\":["
        + "{\"picUrl\":\"http://localhost/img/banner1.png\",\"linkUrl\":\"http://localhost/a\"},"
        + "{\"picUrl\":\"http://localhost/img/banner2.png\",\"linkUrl\":\"http://localhost/b\"}]}");
    home.onSuccess(60007, response);
    assertEquals(2, home.bannerViews.size());

    HomePageActivityNew next = startHome();
    assertEquals(2, next.bannerList.size());
    assertEquals("http://localhost/b", next.bannerList.get(1).getLinkUrl());
    assertEquals(2, next.bannerViews.size());
  }
}
