package app.core.diag.module.im.listener;

/** Told when a row's user is tapped, to open that user's page. */
public interface ItemActionListener {
    void onFriendAction(String friendName, String friendId, boolean isFriend);
}
