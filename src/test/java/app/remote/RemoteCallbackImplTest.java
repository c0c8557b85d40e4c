/*
 * Feeds RemoteCallbackImpl three JSON payloads and one status code, then checks where each lands.
 * Payloads typed special_cmd or remote_message reach RemoteMessageDispatcher listeners as text. A
 * payload with only ui_type is broadcast under ACTION_REMOTE_UI_DATA. The status is also
 * broadcast. Broadcasts are read back from the Robolectric shadow of the application.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.renvenix.diagnosemodule.DiagnoseBusiness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.core.remote.RemoteMessageDispatcher;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteCallbackImplTest {

    @Test
    public void remoteDataIsRoutedByItsType() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> messages = new ArrayList<String>();
        RemoteMessageDispatcher.Listener listener = messages::add;
        // The dispatcher is a singleton, so the listener is removed in finally even if a call
        // throws, keeping it out of later tests.
        RemoteMessageDispatcher.getInstance().addListener(listener);
        try {
            RemoteCallbackImpl callback = new RemoteCallbackImpl(app);
            callback.onRemoteData("{\"type\":\"special_cmd\",\"cmd\":\"exit\"}");
            callback.onRemoteData("{\"type\":\"remote_message\",\"text\":\"hi\"}");
            // Has no type field, so it is not a message; it is expected as the first broadcast,
            // with the raw JSON unchanged in its data extra.
            callback.onRemoteData("{\"ui_type\":\"menu\"}");
            // Expected as the second broadcast, carrying 3 in its status int extra; the -1 default
            // in the check shows a missing extra.
            callback.onDiagStatus(3);
        } finally {
            RemoteMessageDispatcher.getInstance().removeListener(listener);
        }
        assertEquals(2, messages.size());
        assertTrue(messages.get(0).contains("exit"));
        assertTrue(messages.get(1).contains("hi"));

        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals(DiagnoseBusiness.ACTION_REMOTE_UI_DATA, sent.get(0).getAction());
        assertEquals("{\"ui_type\":\"menu\"}", sent.get(0).getStringExtra("data"));
        assertEquals(3, sent.get(1).getIntExtra("status", -1));
    }
}
