package com.renvenix.im.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.core.common.prefs.PreferenceHelper;
import app.core.message.sender.ChatMessageSender;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.SettingsPagesShownTest;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import standin.server.AppServer;

/** A voice call out and a video call from the chat, started as the chat starts the call service: each opens its
 * floating call window, and refusing the call closes it and tells the other side; signed out, no call starts. */
@RunWith(RobolectricTestRunner.class)
public class VideoChatServiceTest {
  private final Context app = RuntimeEnvironment.getApplication();

  @Test
  public void eachCallWindowOpensAndRefusingClosesIt() throws Exception {
    AppServer.start();
    Intent call = new Intent(app, VideoChatService.class).putExtra("uid", "3003").putExtra("mode", "voice");
    VideoChatService signedOut = Robolectric.buildService(VideoChatService.class, call).create().startCommand(0, 1).get();
    assertTrue(shadowOf(signedOut).isStoppedBySelf()); // nobody signed in: no call
    assertTrue(windows().isEmpty());

    SettingsPagesShownTest.signIn(SettingsPagesShownTest.register("demo"), "Secret#1");
    String me = PreferenceHelper.getInstance(app).getString("user_id");

    call(new Intent().putExtra("uid", me).putExtra("mode", "voice").putExtra("roomId", "r-2002")
        .putExtra("name", "r-2002").putExtra("isOut", true), "3");
    call(new Intent().putExtra("uid", "3003").putExtra("mode", "video").putExtra("roomId", "r-3003")
        .putExtra("name", "r-3003").putExtra("isInIm", true), "0");
  }

  /** The call's window shows the caller; its refuse button sends the state and closes the window. */
  private void call(Intent extras, String refused) {
    int before = windows().size();
    int sent = ChatMessageSender.outbox.size();
    ServiceController<VideoChatService> service = Robolectric.buildService(VideoChatService.class,
        extras.setClass(app, VideoChatService.class)).create().startCommand(0, 1);
    assertEquals(before + 1, windows().size());
    View window = windows().get(before);
    assertEquals(extras.getStringExtra("name"), ((TextView) window.findViewById(R.id.tv_name)).getText().toString());

    window.findViewById(R.id.tv_refuse).performClick();
    assertTrue(shadowOf(service.get()).isStoppedBySelf());
    service.destroy();
    assertEquals(before, windows().size());
    assertEquals(sent + 1, ChatMessageSender.outbox.size());
    assertEquals(extras.getStringExtra("roomId"), ChatMessageSender.outbox.get(sent).getRoomId());
    assertEquals(refused, ChatMessageSender.outbox.get(sent).getExtra().optString("state"));
  }

  private List<View> windows() {
    return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
  }
}
