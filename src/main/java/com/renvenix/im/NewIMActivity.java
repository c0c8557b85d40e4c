package com.renvenix.im;

import android.os.Bundle;

import com.renvenix.im.fragment.MessageListFragment;
import com.renvenix.im.fragment.ProMessageFragment;

import app.core.ChatManager;
import app.home.user.ContactUser;
import im.chat.ChatMessageType;
import message.model.ChatRoom;

import java.util.Iterator;

/**
 * The chat screen opened from the title bar's message button and the home tiles: the message list on
 * the left. Opened for help during a diagnosis ("immediate_im", with the device's serial "sn" and the
 * vehicle software "softpackageId"), it opens the chat with customer service at once.
 */
public class NewIMActivity extends IMActivity {
    @Override
    public String getDefaultPage() {
        return MessageListFragment.class.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && getIntent() != null && getIntent().getBooleanExtra("immediate_im", false)) {
            Iterator<ContactUser> service = ChatManager.getInstance(this).getCustomerServiceMap().values().iterator();
            if (service.hasNext()) {
                ContactUser user = service.next();
                Bundle args = new Bundle();
                args.putParcelable("ChatRoom", new ChatRoom(user.getUser_id(), user.getDisplayName(), ChatMessageType.Type.single));
                args.putString("sn", getIntent().getStringExtra("sn"));
                args.putString("softpackageId", getIntent().getStringExtra("softpackageId"));
                ProMessageFragment.keepState = false;
                showRight(ProMessageFragment.class.getName(), args);
            }
        }
    }
}
