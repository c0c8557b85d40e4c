package app.core.diag.module.im.common;

import app.home.user.ContactUser;

/** A user in the search results, and whether that user is already a friend. */
public class FriendItem {
    private final ContactUser user;
    private boolean friend;

    public FriendItem(ContactUser user, boolean friend) {
        this.user = user;
        this.friend = friend;
    }

    public String getUserID() {
        return user.getUser_id();
    }

    public String getName() {
        return user.getDisplayName();
    }

    public String getFaceUrl() {
        return user.getFace_thumb();
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }
}
