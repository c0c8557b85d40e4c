/*
 * Drives the chat and remote diagnosis activities under Robolectric and checks which fragment each
 * container holds. IMActivity starts with the remote page on the left and a default page on the
 * right, switches pages on button clicks and on ChatManager events, and leaves its page alone
 * while paused. NewIMActivity, started for help during a diagnosis, opens a customer service chat
 * with the diagnosis details. The remote switch starts DiagnoseActivity with the vehicle given to
 * DiagnoseLauncher, and GoloFunctionActivity hosts the fragment named in its intent and passes key
 * presses to its listener first.
 */
package com.renvenix.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import app.config.FragmentKeyHost;
import app.core.ChatManager;
import app.core.common.prefs.PreferenceHelper;
import app.home.user.ContactUser;
import app.maintain.launcher.DiagnoseLauncher;
import chat.db.schema.ChatDatabase;
import com.renvenix.im.fragment.DefaultFragment;
import com.renvenix.im.fragment.MessageListFragment;
import com.renvenix.im.fragment.ProMessageFragment;
import com.renvenix.im.fragment.WebRemoteFragment;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.golo.function.GoloFunctionActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The chat and remote diagnosis screens: their pages, switched through the chat manager, and the remote start. */
@RunWith(RobolectricTestRunner.class)
public class IMScreensTest {
  private final Context app = RuntimeEnvironment.getApplication();

  /**
   * Fragment commits and posted work run only when the paused main looper is idled, so idling
   * comes before the lookup.
   */
  private static Fragment page(Activity activity, int container) {
    shadowOf(Looper.getMainLooper()).idle();
    return activity.getFragmentManager().findFragmentById(container);
  }

  @Test
  public void theRemoteScreenSwitchesItsPagesThroughTheChatManagerWhileInFront() {
    ActivityController<IMActivity> controller = Robolectric.buildActivity(IMActivity.class).setup();
    IMActivity screen = controller.get();
    assertTrue(page(screen, R.id.im_fragment_left) instanceof WebRemoteFragment);
    assertTrue(page(screen, R.id.layout_fragment_contanier_right) instanceof DefaultFragment);

    // The message button swaps the left page to the message list.
    screen.findViewById(R.id.btn_message).performClick();
    assertTrue(page(screen, R.id.im_fragment_left) instanceof MessageListFragment);

    // Once paused, the activity must not react to the WebRemoteFragment event sent next, so the
    // left page stays the message list.
    controller.pause();
    ChatManager.getInstance(app).notifyEvent(WebRemoteFragment.class.getName(), null);
    assertTrue(page(screen, R.id.im_fragment_left) instanceof MessageListFragment);
  }

  @Test
  public void helpDuringADiagnosisOpensTheChatWithCustomerService() {
    // A contact marked as customer service is stored in the chat database before the screen
    // starts, so there is someone to open the chat with.
    ContactUser service = new ContactUser();
    service.setUser_id("cs100");
    service.setUser_name("Service desk");
    service.setIs_customer_service("1");
    ChatDatabase.getInstance(app).updateContact(service);

    // immediate_im asks for the chat to open at once; sn and softpackageId must arrive in the chat
    // page's arguments.
    Intent intent = new Intent(app, NewIMActivity.class).putExtra("immediate_im", true)
        .putExtra("sn", "986990001234").putExtra("softpackageId", "BENZ");
    NewIMActivity screen = Robolectric.buildActivity(NewIMActivity.class, intent).setup().get();
    assertTrue(page(screen, R.id.im_fragment_left) instanceof MessageListFragment);
    Fragment chat = page(screen, R.id.layout_fragment_contanier_right);
    // String.valueOf(chat) puts the actual fragment, or null, in the failure message.
    assertTrue(String.valueOf(chat), chat instanceof ProMessageFragment);
    assertEquals("986990001234", chat.getArguments().getString("sn"));
    assertEquals("BENZ", chat.getArguments().getString("softpackageId"));
    // The chat page also receives its room as a parcelable.
    assertNotNull(chat.getArguments().getParcelable("ChatRoom"));
  }

  @Test
  public void turningRemoteDiagnosisOnWithAKnownHostStartsTheChosenVehicle() {
    // The host address, port and key are saved first; the session id checked below is built from
    // the address and port.
    PreferenceHelper prefs = PreferenceHelper.getInstance(app);
    prefs.putString("remote_host_ip", "127.0.0.1");
    prefs.putString("remote_host_port", "9500");
    prefs.putString("remote_host_key", "k1");
    Bundle chosen = new Bundle();
    chosen.putString("softpackageid", "TOYOTA");
    chosen.putString("carname", "Toyota");
    DiagnoseLauncher launcher = DiagnoseLauncher.getInstance();
    // The launcher is a singleton, so it is reset before and after to keep other tests' state out.
    launcher.reset();
    // This bundle is what the remote start later hands to DiagnoseActivity.
    launcher.launch(chosen);

    IMActivity screen = Robolectric.buildActivity(IMActivity.class).setup().get();
    // Idles the looper so the left page exists before the switch is clicked.
    page(screen, R.id.im_fragment_left);
    screen.findViewById(R.id.switch_btn).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("127.0.0.1:9500", launcher.getRemoteSessionId());
    assertTrue(launcher.isRemoteDiagnose());
    // The label shows the chosen car name through the web_remote_vehicles format string.
    assertEquals(app.getString(R.string.web_remote_vehicles, "Toyota"),
        ((TextView) screen.findViewById(R.id.tv_car_name_web)).getText().toString());
    Intent started = shadowOf(screen).getNextStartedActivity();
    assertEquals(DiagnoseActivity.class.getName(), started.getComponent().getClassName());
    // The very bundle given to the launcher is passed on, not a copy.
    assertSame(chosen, started.getBundleExtra("select_version"));
    launcher.reset();
  }

  @Test
  public void theFunctionScreenHostsTheNamedPageAndItsKeyListenerGoesFirst() {
    // fragmentName is the class name of the page the screen creates in its container.
    Intent intent = new Intent(app, GoloFunctionActivity.class).putExtra("fragmentName", DefaultFragment.class.getName());
    GoloFunctionActivity screen = Robolectric.buildActivity(GoloFunctionActivity.class, intent).setup().get();
    assertTrue(page(screen, R.id.layout_fragment_contanier) instanceof DefaultFragment);
    int[] heard = new int[1];
    // A listener set on the screen gets key presses before the screen's own handling.
    screen.setKeyDownListener(new FragmentKeyHost.KeyDownListener() {
      @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
        heard[0] = keyCode;
        return true;
      }
    });
    // The listener returns true, so onKeyDown reports the back key as handled and the activity
    // does not finish.
    assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertEquals(KeyEvent.KEYCODE_BACK, heard[0]);
    assertTrue(!screen.isFinishing());
  }
}
