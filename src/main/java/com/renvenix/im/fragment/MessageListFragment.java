/*
 * Lists the chats from ChatManager's merged chat items in a ListView whose ArrayAdapter is backed
 * by the items field itself, so refresh empties and refills that same list and then notifies the
 * adapter. The fragment is a ChatListener only between onResume and onPause, and each count change
 * reloads the whole list. A tap resets that chat's unread count, hands a ChatRoom to
 * ProMessageFragment through ChatManager.notifyExtra and reloads the list.
 */
package com.renvenix.im.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.core.ChatManager;
import app.core.item.ChatItem;
import app.core.listener.ChatListener;
import im.chat.ChatMessageType;
import message.model.ChatRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * The chats with their unread counts, newest first as the chat store keeps them; a tap opens the chat on
 * the right and clears its unread count. The list follows the chat counts while shown.
 */
public class MessageListFragment extends BaseFragment implements ChatListener {
    public ListView listView;
    public TextView emptyView;
    /**
     * The adapter shows this very list, so it is edited in place and never replaced; being final
     * keeps the two tied.
     */
    public final List<ChatItem> items = new ArrayList<ChatItem>();
    public ArrayAdapter<ChatItem> adapter;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_message_list_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.lv_message);
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        adapter = new ArrayAdapter<ChatItem>(inflater.getContext(), R.layout.im_message_item, R.id.tv_name, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // A row whose chat has no name shows the chat id in its place.
                ChatItem item = getItem(position);
                ((TextView) row.findViewById(R.id.tv_name)).setText(item.getName() == null ? item.getChatId() : item.getName());
                TextView unread = (TextView) row.findViewById(R.id.tv_unread);
                unread.setText(String.valueOf(item.getUnread()));
                // The badge is shown only for a positive count: 3 shows "3", while 0 hides the
                // badge.
                unread.setVisibility(item.getUnread() > 0 ? View.VISIBLE : View.GONE);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatItem item = items.get(position);
                ChatManager manager = ChatManager.getInstance(mContext);
                manager.resetUnread(item.getChatId());
                Bundle args = new Bundle();
                // Chat type 1 opens a group room; any other value opens a single chat.
                args.putParcelable("ChatRoom", new ChatRoom(item.getChatId(), item.getName(),
                        item.getType() == 1 ? ChatMessageType.Type.group : ChatMessageType.Type.single));
                // Cleared so the chat fragment does not keep the state of the room shown before.
                ProMessageFragment.keepState = false;
                manager.notifyExtra(ProMessageFragment.class.getName(), args);
                // Reloads so the row's badge goes away after resetUnread cleared the count.
                refresh();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.im_message_list_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens only while resumed; the refresh right after it picks up changes made while the
        // fragment was paused.
        ChatManager.getInstance(mContext).addListener(this);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        ChatManager.getInstance(mContext).removeListener(this);
    }

    @Override
    public void onCountChanged(int ev_id, int arg) {
        // Counts that arrive while the fragment is not added to its activity are ignored.
        if (isAdded()) {
            refresh();
        }
    }

    /**
     * Reloads every row from ChatManager and redraws; getMergedChatItems is called with false.
     */
    public void refresh() {
        items.clear();
        items.addAll(ChatManager.getInstance(mContext).getMergedChatItems(false));
        adapter.notifyDataSetChanged();
    }
}
