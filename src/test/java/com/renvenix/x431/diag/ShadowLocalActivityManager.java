package com.renvenix.x431.diag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the host: Robolectric cannot run LocalActivityManager's launch through ActivityThread,
 * so the embedded screens of an ActivityGroup (MainActivity) are started with Robolectric's
 * ActivityController under their id, their parent set to the group, and their windows left to the
 * group to show (not made visible on their own). The one started last is resumed, the one before it
 * paused; destroying finishes it (a paused one is not paused twice). A screen that destroys itself while
 * it is being created only loses its record, as LocalActivityManager does (its activity is not attached
 * to the record yet).
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
  @RealObject private LocalActivityManager real;
  private final Map<String, ActivityController<? extends Activity>> screens = new LinkedHashMap<>();
  private ActivityController<? extends Activity> resumed;
  private ActivityController<? extends Activity> creating;

  @Implementation
  protected Window startActivity(String id, Intent intent) {
    ActivityController<? extends Activity> screen = screens.get(id);
    if (resumed != null && resumed != screen) {
      resumed.pause();
    }
    if (screen == null) {
      try {
        screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
      } catch (ClassNotFoundException e) {
        throw new IllegalArgumentException(e);
      }
      shadowOf(screen.get()).setParent(ReflectionHelpers.getField(real, "mParent"));
      screens.put(id, screen);
      creating = screen;
      try {
        screen.create().start().postCreate(null).resume();
      } finally {
        creating = null;
      }
    } else if (screen != resumed) {
      screen.newIntent(intent).resume();
    }
    resumed = screen;
    return screen.get().getWindow();
  }

  @Implementation
  protected Activity getActivity(String id) {
    ActivityController<? extends Activity> screen = screens.get(id);
    return screen == null ? null : screen.get();
  }

  @Implementation
  protected Activity getCurrentActivity() {
    return resumed == null ? null : resumed.get();
  }

  @Implementation
  protected Window destroyActivity(String id, boolean finish) {
    ActivityController<? extends Activity> screen = screens.remove(id);
    if (screen == null || screen == creating) {
      return null;
    }
    if (screen == resumed) {
      resumed = null;
      screen.pause();
    }
    Window window = screen.get().getWindow();
    screen.stop().destroy();
    return window;
  }

  @Implementation
  protected void removeAllActivities() {
    for (String id : screens.keySet().toArray(new String[0])) {
      destroyActivity(id, true);
    }
  }
}
