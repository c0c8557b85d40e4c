/*
 * Keeps its own list of FriendItem rows, which setData rebuilds from search results and the chat
 * contact list and getView draws. Rows are matched by user id without regard to case, both to drop
 * the searcher and to flag contacts. markAsFriend changes those flags in place and refreshes the
 * list. removeItem changes the rows without notifying, so the list shows the removal only after a
 * later refresh. A row's button posts a message carrying its position to the handler given at
 * construction.
 */
package app.core.diag.module.im.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvenix.x431.diag.R;

import app.core.ChatManager;
import app.core.diag.module.im.common.FriendItem;
import app.core.diag.module.im.listener.ItemActionListener;
import app.home.user.ContactUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The users a search found (not the user searching), each marked as a friend when in the contacts. A row's
 * remote button sends message 0 with the row in arg1 to the handler; its avatar opens the user's page.
 */
public class SearchAdapter extends BaseAdapter {
    private final Context context;
    private final Handler handler;
    /**
     * The constructor copies the given list into this one, so later changes to the caller's list
     * do not show here.
     */
    private final List<FriendItem> items = new ArrayList<FriendItem>();
    private ItemActionListener listener;

    public SearchAdapter(Context context, List<FriendItem> items, Handler handler) {
        this.context = context;
        this.handler = handler;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /** Shows the users found, leaving out selfId. */
    public void setData(List<ContactUser> users, String selfId) {
        items.clear();
        if (users != null) {
            // The contact list is read once per setData, so a user who becomes a contact later
            // stays unflagged until markAsFriend or the next setData.
            List<ContactUser> contacts = ChatManager.getInstance(context).getContactList();
            for (ContactUser user : users) {
                // Users without an id are dropped along with the searcher. Matching ignores case,
                // so "ABC" and "abc" count as the same user, and a null selfId drops no one.
                if (user.getUser_id() == null || user.getUser_id().equalsIgnoreCase(selfId)) {
                    continue;
                }
                items.add(new FriendItem(user, isContact(contacts, user.getUser_id())));
            }
        }
        notifyDataSetChanged();
    }

    private static boolean isContact(List<ContactUser> contacts, String userId) {
        if (contacts != null) {
            for (ContactUser contact : contacts) {
                // userId is never null here because setData skips users without an id.
                if (userId.equalsIgnoreCase(contact.getUser_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void markAsFriend(String userId) {
        for (FriendItem item : items) {
            // Every matching row is flagged, not only the first, so a user listed twice shows the
            // same state.
            if (item.getUserID().equalsIgnoreCase(userId)) {
                item.setFriend(true);
            }
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            // Positions out of range are ignored.
            items.remove(position);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.im_search_item, parent, false);
        final FriendItem item = items.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName());
        ImageView head = (ImageView) view.findViewById(R.id.iv_head);
        ImageLoader.getInstance().displayImage(item.getFaceUrl(), head);
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The friend flag is read when the avatar is tapped, not when the row was
                    // drawn, so a markAsFriend after binding is already seen.
                    listener.onFriendAction(item.getName(), item.getUserID(), item.isFriend());
                }
            }
        });
        view.findViewById(R.id.btn_remote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // arg1 carries the position this view was bound with. A new listener is set on
                // each bind, so a recycled view sends its current row.
                handler.obtainMessage(0, position, 0).sendToTarget();
            }
        });
        return view;
    }
}
