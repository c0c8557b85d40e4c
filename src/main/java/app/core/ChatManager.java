package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import app.core.item.ChatItem;
import app.core.listener.ChatEventListener;
import app.core.listener.ChatExtraListener;
import app.core.listener.ChatListener;
import app.home.contact.list.ContactSorter;
import app.home.contact.util.AvatarUrlHelper;
import app.user.bean.ChatHistory;
import app.home.user.ContactUser;
import app.notify.SessionNotifier;
import app.util.StringUtil;
import chat.db.schema.ChatDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide singleton that forwards connection count events to registered listeners.
 */
public class ChatManager implements ChatConnection.ChatConnectionListener {
    public static ChatManager instance;
    public Context context;
    public ChatConnection connection;
    public ChatEventListener chatEventListener;
    public ChatExtraListener extraListener;
    public List<ChatListener> listeners;

    public void setContactList(List<ContactUser> mContactList) {
        this.contactList = mContactList;
    }

    public List<ContactUser> contactList; // 我的所有联系人数据列表



    public SessionNotifier notifier;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    notifyListeners(msg.arg1, msg.arg2);
                    break;
            }
        }
    };

    public ChatManager(Context context) {
        listeners = null;
        connection = null;
        chatEventListener = null;
        extraListener = null;
        this.context = null;
        notifier = null;
        this.context = context;
        listeners = new ArrayList<ChatListener>();
        connection = new ChatConnection(context);
        connection.setListener(this);
    }

    public static ChatManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    // Holds the application context so no Activity is kept alive; later calls
                    // ignore their context argument.
                    instance = new ChatManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void renameChat(String chat_id, String name) {
        List<ChatItem> chatItems = ChatDatabase.getInstance(context)
                .getChatItems();
        if (chatItems == null) {
            return;
        }
        for (int i = 0; i < chatItems.size(); i++) {
            // Chat ids match case-insensitively and only the first match is renamed.
            if (chatItems.get(i).getChatId().equalsIgnoreCase(chat_id)) {
                chatItems.get(i).setName(name);
                ChatDatabase.getInstance(context).updateChatItem(
                        chatItems.get(i));
                break;
            }
        }
    }

    public void renameContact(String user_id, String rename) {
        List<ContactUser> contactItems = ChatDatabase.getInstance(context)
                .getContacts();
        if (contactItems == null) {
            return;
        }

        for (ContactUser item : contactItems) {
            if (item.getUser_id().equalsIgnoreCase(user_id)) {
                item.setRename(rename);
                ChatDatabase.getInstance(context).updateContact(item);
                break;
            }
        }
    }

    public void resetUnread(String chat_id) {
        List<ChatItem> chatItems = ChatDatabase.getInstance(context)
                .getChatItems();
        if (chatItems == null) {
            return;
        }
        // Every match is zeroed in the list, and t_item ends as the last match. No 40028 event is
        // posted when nothing matches.
        ChatItem t_item = null;
        for (int i = 0; i < chatItems.size(); i++) {
            if (chatItems.get(i).getChatId().equalsIgnoreCase(chat_id)) {
                chatItems.get(i).setUnread(0);
                t_item = chatItems.get(i);
            }
        }
        if (t_item == null) {
            return;
        }
        ChatDatabase.getInstance(context).updateChatItem(t_item);
        getInstance(context).sendUiMessage(40028, 0);
    }

    public void addListener(ChatListener listener) {
        // Relies on equals, so adding the same listener twice keeps a single entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ChatListener listener) {
        listeners.remove(listener);
    }

    public void leaveSession(String chat_id) {
        connection.leaveSession(chat_id);
    }

    public void addSession(String chat_id) {
        // Stored as type 1 before the connection joins the session.
        ChatDatabase.getInstance(context).insertChatItem(chat_id, 1);
        connection.joinSession(chat_id);
    }

    public void removeChatItem(String chat_id) {

        List<ChatItem> chatItems = ChatDatabase.getInstance(context)
                .getChatItems();
        if (chatItems == null) {
            return;
        }
        ChatItem target_item = null;
        for (int i = 0; i < chatItems.size(); ++i) {
            // All case-insensitive matches are removed; target_item ends as the last one, and its
            // type decides whether joinSession is called.
            if (chatItems.get(i).getChatId().equalsIgnoreCase(chat_id)) {
                ChatDatabase.getInstance(context).removeChatItem(
                        chatItems.get(i));
                target_item = chatItems.get(i);
            }
        }


        if (target_item == null) {
            return;
        }
        if (target_item.getType() == 1) {
            connection.joinSession(target_item.getChatId());
        }

    }

    public void requestSync(int type) {
        connection.sync(type);
    }

    public void requestChatInfo(String chat_id) {
        // chat_id must be non-null. The two fixed ids never trigger a server request.
        if (chat_id.equalsIgnoreCase("666666") || chat_id.equalsIgnoreCase("friend_verification")) {
            return;
        }
        connection.requestInfo(chat_id);
    }

    @Override
    public void onMessageCountChanged(int ev_id, int arg) {
        notifyListeners(ev_id, arg);
    }

    @Override
    public void onSessionCountChanged(int ev_id, int arg) {
        notifyListeners(ev_id, arg);
    }

    public void setEventListener(ChatEventListener listener) {
        chatEventListener = listener;
    }

    public void setExtraListener(ChatExtraListener listener) {
        extraListener = listener;
    }

    public void setNotifier(SessionNotifier chatNotifier) {
        notifier = chatNotifier;
    }

    public void notifyListeners(int ev_id, int arg) {
        synchronized (listeners) {
            for (ChatListener listener : listeners) {
                listener.onCountChanged(ev_id, arg);
            }
        }
    }

    public void sendUiMessage(int ev_id, int arg) {
        handler.obtainMessage(0, ev_id, arg).sendToTarget();
    }

    public void notifyEvent(String ev_code, Bundle params) {
        if (chatEventListener != null) {
            chatEventListener.onEvent(ev_code, params);
        }
    }

    public void notifyExtra(String ev_code, Bundle params) {
        if (extraListener != null) {
            extraListener.onExtra(ev_code, params);
        }
    }

    public void onDataRefresh() {
        if (chatEventListener != null) {
            chatEventListener.onDataRefresh();
        }
    }

    public HashMap<String, ContactUser> getCustomerServiceMap() {
        List<ContactUser> contacts = ChatDatabase.getInstance(context).getCustomerContacts();
        HashMap<String, ContactUser> res = new HashMap<String, ContactUser>();
        if (contacts != null && contacts.size() > 0) {
            for (int i = 0; i < contacts.size(); i++) {
                ContactUser temp = contacts.get(i);
                // Only an exact "1" counts. Entries are keyed by user id, so a repeated id keeps
                // the later contact; no matches give an empty map.
                if (!StringUtil.isEmpty(temp.getIs_customer_service()) && temp.getIs_customer_service().equals("1")) {
                    res.put(temp.getUser_id(), temp);
                }
            }
        }
        return res;
    }

    public List<ContactUser> loadContacts(boolean fromServer, RelativeLayout layout_common_progress) {
        // Sync is asynchronous, so this call returns what the database holds now. The progress
        // layout is touched only when fromServer is set and no list is cached yet.
        if (fromServer && contactList == null) {
            layout_common_progress.setVisibility(View.VISIBLE);
            requestSync(40021);
        } else if (fromServer && contactList != null) {
            requestSync(40021);
            contactList = ChatDatabase.getInstance(context).getContacts();
        }
        if (contactList == null) contactList = ChatDatabase.getInstance(context).getContacts();
        return contactList;
    }

    public List<ContactUser> getSortedContactList() {
        List<ContactUser> chatList = ChatDatabase.getInstance(context).getContacts();
        AvatarUrlHelper.resolveAvatarUrls(chatList);
        // Sorts the freshly loaded list in place; the database must return a non-null list.
        Collections.sort(chatList, new ContactSorter.ContactComparator());
        return chatList;
    }

    public List<ContactUser> getContactList() {
        return contactList;
    }


    public List<ChatItem> getMergedChatItems(boolean fromServer) {
        List<ChatItem> chatItems = ChatDatabase.getInstance(context)
                .getChatItems();
        List<ChatItem> temp = new ArrayList<ChatItem>();
        List<String> existIds = new ArrayList<String>();
        List<String> refIds = new ArrayList<String>();
        // refIds runs parallel to chatItems, index for index; the database list must be non-null.
        for (int i = 0; i < chatItems.size(); i++) {
            refIds.add(i, chatItems.get(i).getChatId());
        }
        // Merges items by chat id, matched case-sensitively here, keeping the first one seen and
        // summing unread counts into it. Worked example: A(2), B(1), A(3) becomes A(5), B(1), and
        // the first A object itself is changed.
        for (int i = 0; i < chatItems.size(); i++) {
            if (!existIds.contains(refIds.get(i))) {
                existIds.add(refIds.get(i));
                temp.add(chatItems.get(i));
            } else {
                for (int j = 0; j < temp.size(); j++) {
                    if (temp.get(j).getChatId().equals(chatItems.get(i).getChatId())) {
                        ChatItem chatItem = temp.get(j);
                        int unread = temp.get(j).getUnread();
                        chatItem.setUnread(unread + chatItems.get(i).getUnread());
                        temp.set(j, chatItem);
                    }
                }
            }
        }
        return temp;
    }


    public int getUnreadCount() {
        return ChatDatabase.getInstance(context).getUnreadCount();
    }

    public ChatHistory loadHistory(String chat_id, boolean fromServer) {
        if (fromServer) {
            requestChatInfo(chat_id);
        }
        return ChatDatabase.getInstance(context).getHistory(chat_id);
    }

    public void updateChatItem(ChatItem item) {
        List<ChatItem> chat = ChatDatabase.getInstance(context).getChatItems();
        // Every case-insensitive match has its unread count reset before the type 1 delete and the
        // 40031 UI event.
        for (int i = 0; i < chat.size(); i++) {
            if (chat.get(i).getChatId().equalsIgnoreCase(item.getChatId())) {
                chat.get(i).setUnread(0);
                ChatDatabase.getInstance(context).updateChatItem(chat.get(i));
            }
        }
        if (item.getType() == 1) {
            ChatDatabase.getInstance(context).deleteChatItem(item.getChatId());
        }
        sendUiMessage(40031, 0);
    }

}
