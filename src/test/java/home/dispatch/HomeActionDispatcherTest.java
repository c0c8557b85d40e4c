/*
 * Launches MainActivity in a landscape tablet configuration, takes its current child as the home
 * page, then sends home actions through HomeActionDispatcher and reads the activities it starts.
 * While signed out, "community" starts only the login screen, and "forum_login" starts the login
 * screen and a page with the address as given. Once login_state and login_username are set,
 * "community" opens NormalWebActivity with the user name filled into the address. Finally a saved
 * UserInfo lets "work_orders" set the presenter's jobSheetState.
 */
package home.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import app.core.common.prefs.PreferenceHelper;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.login.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class HomeActionDispatcherTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /** The screen started last. */
  private Intent next() {
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void loginEntriesOpenTheirPageOnlyWhenSignedIn() {
    HomePageActivityNew home = (HomePageActivityNew)
        Robolectric.buildActivity(MainActivity.class).setup().get().getCurrentChild();
    // Drops the activities started while MainActivity set itself up, so next() sees only what the
    // dispatcher starts.
    shadowOf(app).clearNextStartedActivities();
    String url = "http://localhost/community?u={user_name}";

    HomeActionDispatcher.dispatchHomeAction(home, "community", "Community", url, home.presenter);
    assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    // A null from the second next() shows that the login screen was the only start.
    assertNull("no page before sign-in", next());

    HomeActionDispatcher.dispatchHomeAction(home, "forum_login", "Forum", url, home.presenter);
    // Starts are read newest first, so the page with the address comes out before the login
    // screen.
    assertEquals("an unknown entry opens its address as given", url, next().getStringExtra("bundle_key_url"));
    assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

    // Both keys are set: one marks the user as signed in and the other supplies the name for the
    // {user_name} placeholder.
    PreferenceHelper.getInstance(app).putString("login_state", "1");
    PreferenceHelper.getInstance(app).putString("login_username", "ann lee");
    HomeActionDispatcher.dispatchHomeAction(home, "community", "Community", url, home.presenter);
    Intent page = next();
    assertEquals(NormalWebActivity.class.getName(), page.getComponent().getClassName());
    // The space in the stored name is encoded as "+" in the filled-in address.
    assertEquals("http://localhost/community?u=ann+lee", page.getStringExtra("bundle_key_url"));

    // the workshop's app (the default edition's work orders) is handed the signed-in user as the sign-in keeps it
    app.core.pro.feature.account.model.UserInfo user = new app.core.pro.feature.account.model.UserInfo();
    user.user_name = "ann lee";
    PreferenceHelper.getInstance(app).saveObject(user);
    HomeActionDispatcher.dispatchHomeAction(home, "work_orders", "", "", home.presenter);
    // The saved user is removed under its class name straight after the dispatch, so it does not
    // carry into other tests.
    PreferenceHelper.getInstance(app).remove(user.getClass().getName());
    assertEquals("0", home.presenter.jobSheetState);
  }
}
