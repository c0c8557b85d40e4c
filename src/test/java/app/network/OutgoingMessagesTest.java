/*
 * Checks two outgoing paths. ChatMessageSender refuses a message without a room and marks it
 * failed. With a room, it queues the message in its static outbox, marked as sending and stamped
 * with a time. RemoteClient sends nothing before start(), refuses an empty command after it, and
 * otherwise records a JSON object with cmd and data in its outbox.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.message.sender.ChatMessageSender;
import app.core.remote.RemoteClient;
import message.model.ChatMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chat messages and remote-diagnosis commands on their way out. */
@RunWith(RobolectricTestRunner.class)
public class OutgoingMessagesTest {

    @Test
    public void chatMessageNeedsARoomAndIsStampedWhenQueued() {
        // The outbox is static, so it is emptied first to make the size check count only this
        // test's message.
        ChatMessageSender.outbox.clear();
        ChatMessage lost = new ChatMessage();
        // A message with no room id is refused and marked "fail".
        assertFalse(new ChatMessageSender().send(lost));
        assertEquals("fail", lost.getSendStatus());

        ChatMessage message = new ChatMessage();
        message.setRoomId("42");
        message.setContent("stop");
        assertTrue(new ChatMessageSender().sendMessage(message));
        assertEquals("sending", message.getSendStatus());
        // The time is set at send time, since the message was created without one.
        assertTrue(message.getTime() > 0);
        assertEquals(1, ChatMessageSender.outbox.size());
        // The queued entry's text comes from the message content.
        assertEquals("stop", ChatMessageSender.outbox.get(0).getText());
    }

    @Test
    public void remoteCommandsGoOutOnlyOnceTheLinkIsStarted() throws Exception {
        RemoteClient client = new RemoteClient();
        // Before start() every command is refused.
        assertFalse(client.sendMessage("remote_adas_choose_model_online", "[]"));
        client.start();
        // After start() an empty command name is still refused.
        assertFalse(client.sendMessage("", "[]"));
        assertTrue(client.sendMessage("remote_adas_choose_model_online", "[{\"title\":\"a\"}]"));
        // The only entry is the one accepted just above.
        JSONObject sent = new JSONObject(client.outbox.get(0));
        assertEquals("remote_adas_choose_model_online", sent.getString("cmd"));
        assertEquals("[{\"title\":\"a\"}]", sent.getString("data"));
    }
}
