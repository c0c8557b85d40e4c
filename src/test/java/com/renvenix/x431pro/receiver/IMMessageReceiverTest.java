/*
 * Robolectric test that sends push broadcasts to the app and reads the new-chats preference after
 * each one. A click feedback must leave the mark empty, while a pushed message and a
 * shown-notification feedback each set it to "1". newChats runs the main looper so the broadcast
 * is handled, then clears the mark, so each assertion sees only the effect of the broadcast just
 * before it.
 */
package com.renvenix.x431pro.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import app.core.common.prefs.PreferenceHelper;
import com.renvenix.x431.diag.ShadowLocalActivityManager;
import com.renvenix.x431pro.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Push broadcasts reach the manifest's IMMessageReceiver: a message or a shown notification marks new chats. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, qualifiers = "w1280dp-h800dp-land-mdpi")
public class IMMessageReceiverTest {

  @Test
  public void aPushedMessageOrShownNotificationMarksNewChatsAndAClickDoesNot() {
    Context app = RuntimeEnvironment.getApplication();
    // The main screen is set up before any broadcast is sent, in the tablet-sized landscape
    // configuration set on the class.
    Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    PreferenceHelper prefs = PreferenceHelper.getInstance(app);
    // Starting from an empty mark keeps a value left by an earlier run from passing the first
    // assertion.
    prefs.putString("NEWCHATSTAG", "");

    // A click feedback whose custom content is not valid JSON must not set the mark.
    app.sendBroadcast(feedback("clicked").putExtra("actionType", 0L).putExtra("custom_content", "{key"));
    assertEquals("", newChats(prefs));

    app.sendBroadcast(new Intent("com.tencent.android.xg.vip.action.PUSH_MESSAGE").putExtra("title", "Shop")
        .putExtra("content", "Your order shipped").putExtra("custom_content", "{\"key\":\"order\"}"));
    assertEquals("1", newChats(prefs));

    // The mark was cleared by the previous read, so this "1" can only come from the
    // shown-notification feedback.
    app.sendBroadcast(feedback("showed").putExtra("content", "Technician online").putExtra("pushChannel", 2));
    assertEquals("1", newChats(prefs));
  }

  private static Intent feedback(String callback) {
    return new Intent("com.tencent.android.xg.vip.action.FEEDBACK").putExtra("feedback", callback);
  }

  /** The new-chats mark, read after the broadcasts are delivered; then cleared for the next one. */
  private static String newChats(PreferenceHelper prefs) {
    // sendBroadcast only queues delivery, so the looper has to run before the preference is read.
    shadowOf(Looper.getMainLooper()).idle();
    String mark = prefs.getString("NEWCHATSTAG", "");
    prefs.putString("NEWCHATSTAG", "");
    return mark;
  }
}
