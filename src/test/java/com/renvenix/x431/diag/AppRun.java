/*
 * Starts the app's launcher activity under Robolectric, prints its view tree and saves a
 * screenshot. launch resolves the launcher from the manifest and points the device link settings
 * at the configured host and ports. It then builds the activity through setup, idles the main
 * looper, dumps the decor view and draws it into a bitmap written as PNG. Native graphics mode
 * makes the drawing produce real pixels, and the configured shadows and the landscape 1280x800
 * mdpi screen apply to the whole run.
 */
package com.renvenix.x431.diag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import app.core.common.prefs.PreferenceHelper;
import app.core.pro.ui.diagnose.connect.DeviceConnectHelper;
import app.smartlink.diag.ssh.SshUploadTask;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Not a test (no *Test name): starts the app under Robolectric. Run by `mvn -q test-compile exec:exec` (see pom.xml). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowLocalActivityManager.class, ShadowServiceBinding.class, ShadowChildActivity.class}, qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppRun {
  @Test
  public void launch() throws Exception {
    android.content.Context app = RuntimeEnvironment.getApplication();
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app.getPackageName());
    List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
    // Stops with a message here instead of failing later at get(0) when the manifest has no
    // launcher.
    if (found.isEmpty()) {
      throw new AssertionError("the manifest names no launcher Activity yet (see README, Files left out)");
    }
    // The settings are written before the activity is built, so they are in place when it starts.
    pointDeviceLink(app);
    // When several activities are declared as launchers, the first match is used.
    String name = found.get(0).activityInfo.name;
    System.out.println("SDK " + Build.VERSION.SDK_INT + ", application " + app.getClass().getName()
        + ", launcher activity " + name);
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
    Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
    // Lets work posted during start-up run, so the dump and the screenshot show the settled
    // screen.
    shadowOf(Looper.getMainLooper()).idle();
    View decor = activity.getWindow().getDecorView();
    dump(decor, "");
    // Sized to the decor view after layout; a zero width or height would make createBitmap throw.
    Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bmp));
    // The app.screenshot system property overrides the output path.
    File png = new File(System.getProperty("app.screenshot", "target/app-start.png"));
    // getAbsoluteFile gives even a bare file name a parent directory to create.
    png.getAbsoluteFile().getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(png)) {
      // PNG is lossless, so the quality of 100 has no effect.
      bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screenshot: " + png.getAbsolutePath());
  }

  /** Points the device link's settings (DeviceConnectHelper, SshUploadTask) at -Dvci.host, -Dvci.port and
   * -Dvci.ssh.port, as the start command gives them: the VCI stand-in and its file service that AppServer.main
   * runs on this machine, unless pointed elsewhere. */
  static void pointDeviceLink(android.content.Context app) {
    PreferenceHelper prefs = PreferenceHelper.getInstance(app);
    prefs.putString(DeviceConnectHelper.PREF_HOST, System.getProperty("vci.host", "127.0.0.1"));
    // Integer.getInteger reads the system property as an int and falls back to the given port when
    // it is unset or not a number.
    prefs.putInt(DeviceConnectHelper.PREF_PORT, Integer.getInteger("vci.port", 23333));
    prefs.putInt(SshUploadTask.PREF_PORT, Integer.getInteger("vci.ssh.port", 23322));
    System.out.println("device link: " + prefs.getString(DeviceConnectHelper.PREF_HOST) + ":"
        + prefs.getInt(DeviceConnectHelper.PREF_PORT, 0));
  }

  // Prints one line per view with its class, size in pixels and any text, indenting two spaces per
  // level.
  private static void dump(View v, String indent) {
    String text = v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : "";
    System.out.println(indent + v.getClass().getName() + " " + v.getWidth() + "x" + v.getHeight() + text);
    // Children are visited only while the indent is under 40 characters, so at most 21 levels are
    // printed.
    if (v instanceof ViewGroup && indent.length() < 40) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
  }
}
