/*
 * Checks the friend request screen hosted in a plain activity. Each click on the finish button
 * puts one verification message in ChatMessageSender's outbox for the user in target_id. The
 * message carries the remark text, or the default verification text when the remark is empty.
 */
package com.renvenix.im.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.message.sender.ChatMessageSender;
import message.model.ChatMessage;

/** The friend request screen: sending puts a verification message for that user in the chat outbox. */
@RunWith(RobolectricTestRunner.class)
public class SendAddInfoFragmentTest {

    @Test
    public void sendingQueuesTheVerificationMessageForTheTarget() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SendAddInfoFragment screen = new SendAddInfoFragment();
        Bundle args = new Bundle();
        args.putString("target_id", "u42");
        args.putString("target_name", "Tom");
        screen.setArguments(args);
        // commitNow attaches the fragment at once, so its views and remarkEdit exist before the
        // clicks.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();

        // The outbox is static and shared, so it is cleared to count only this test's two
        // messages.
        ChatMessageSender.outbox.clear();
        screen.remarkEdit.setText("I fix your car");
        host.findViewById(R.id.im_finsh).performClick();
        screen.remarkEdit.setText("");
        host.findViewById(R.id.im_finsh).performClick();

        assertEquals(2, ChatMessageSender.outbox.size());
        ChatMessage sent = ChatMessageSender.outbox.get(0);
        assertEquals("u42", sent.getRoomId());
        assertEquals("I fix your car", sent.getText());
        // The empty remark falls back to input_your_verification_default formatted with an empty
        // argument.
        assertEquals(host.getString(R.string.input_your_verification_default, ""), ChatMessageSender.outbox.get(1).getText());
    }
}
