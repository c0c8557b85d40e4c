/*
 * Ties a TextView to ChatManager's unread count: the constructor registers this object as a
 * listener and fills the badge, each count change refreshes it, and release unregisters it.
 */
package app.report2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.core.ChatManager;
import app.core.listener.ChatListener;

/** Keeps a badge showing the unread chat message count (hidden at zero) while chat counts change, until released. */
public class UnreadBadgeHelper implements ChatListener {
    private final Context context;
    private final TextView badge;

    public UnreadBadgeHelper(Context context, TextView badge) {
        this.context = context;
        this.badge = badge;
        // With a null badge nothing registers, so update and release then do nothing.
        if (badge != null) {
            ChatManager.getInstance(context).addListener(this);
            update();
        }
    }

    @Override
    public void onCountChanged(int ev_id, int arg) {
        update();
    }

    public void update() {
        if (badge == null) {
            return;
        }
        int unread = ChatManager.getInstance(context).getUnreadCount();
        // A count of zero or less clears the text and hides the view with GONE; a count of 3 shows
        // "3".
        badge.setText(unread > 0 ? String.valueOf(unread) : "");
        badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    public void release() {
        if (badge != null) {
            ChatManager.getInstance(context).removeListener(this);
        }
    }
}
