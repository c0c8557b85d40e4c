package com.renvenix.im.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.core.common.prefs.PreferenceHelper;
import app.core.message.sender.ChatMessageSender;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomeTilesTest;
import com.renvenix.x431pro.activity.setting.SettingsPagesShownTest;
import java.util.ArrayList;
import java.util.Collections;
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
  private final List<ServiceController<VideoChatService>> calls = new ArrayList<>();

  @Test
  public void eachCallWindowOpensAndRefusingClosesIt() throws Exception {
    AppServer.start();
    Intent call = new Intent(app, VideoChatService.class).putExtra("uid", "3003").putExtra("mode", "voice");
    VideoChatService signedOut = Robolectric.buildService(VideoChatService.class, call).create().startCommand(0, 1).get();
    assertTrue(shadowOf(signedOut).isStoppedBySelf()); // nobody signed in: no call
    assertTrue(windows().isEmpty());

    String me = signIn();
    call(new Intent().putExtra("uid", me).putExtra("mode", "voice").putExtra("roomId", "r-2002")
        .putExtra("name", "r-2002").putExtra("isOut", true), "3");
    call(new Intent().putExtra("uid", "3003").putExtra("mode", "video").putExtra("roomId", "r-3003")
        .putExtra("name", "r-3003").putExtra("isInIm", true), "0");
  }

  private String signIn() throws Exception {
    SettingsPagesShownTest.signIn(SettingsPagesShownTest.register("demo"), "Secret#1");
    return PreferenceHelper.getInstance(app).getString("user_id");
  }

  /** Answering an incoming call gets the token of its channel, tells the caller (state 2) and opens the call: a video
   * call its video view, a voice call from the chat keeps its window, whose button makes it the mini call view. */
  @Test
  public void answeringJoinsEachCallOnItsOwnChannel() throws Exception {
    AppServer.start();
    String me = signIn();
    ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
    running.service = new ComponentName(app, VideoChatService.class); // the host lists no started service
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

    View video = answer(new Intent().putExtra("uid", "3003").putExtra("mode", "video").putExtra("roomId", "3003"));
    assertNotNull(video.findViewById(R.id.local_video_view_container));
    String firstToken = PreferenceHelper.getInstance(app).getString("rtc_token");

    View voice = answer(new Intent().putExtra("uid", "4004").putExtra("mode", "voice").putExtra("roomId", "4004")
        .putExtra("isInIm", true));
    assertNotEquals(firstToken, PreferenceHelper.getInstance(app).getString("rtc_token")); // channel 4004+me
    voice.findViewById(R.id.goto_mini).performClick();
    View mini = windows().get(windows().size() - 1);
    assertNotNull(mini.findViewById(R.id.btn_call));
    assertNull(mini.findViewById(R.id.tv_agree));
    calls.forEach(ServiceController::destroy);
  }

  /** Taps answer on the incoming call's window; the window shown once the caller was told. */
  private View answer(Intent extras) throws InterruptedException {
    int sent = ChatMessageSender.outbox.size();
    calls.add(Robolectric.buildService(VideoChatService.class, extras.setClass(app, VideoChatService.class)).create().startCommand(0, 1));
    windows().get(windows().size() - 1).findViewById(R.id.tv_agree).performClick();
    assertTrue(HomeTilesTest.await(() -> ChatMessageSender.outbox.size() > sent));
    assertEquals(extras.getStringExtra("uid"), ChatMessageSender.outbox.get(sent).getRoomId());
    assertEquals("2", ChatMessageSender.outbox.get(sent).getExtra().optString("state"));
    return windows().get(windows().size() - 1);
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
