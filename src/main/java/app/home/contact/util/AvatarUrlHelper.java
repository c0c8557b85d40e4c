package app.home.contact.util;

import android.content.Context;

import app.home.user.ContactUser;

import java.util.List;

/**
 * Builds the avatar address of a chat user from the user id.
 */
public class AvatarUrlHelper {
    /**
     * Where the chat server keeps each user's avatar, by user id.
     */
    public static final String AVATAR_BASE_URL = "https://im.example/avatar/";

    public static String getAvatarUrl(Context context, String userId) {
        return userId == null || userId.isEmpty() ? "" : AVATAR_BASE_URL + userId;
    }

    /**
     * Gives each contact without a face address the one built from its user id.
     */
    public static void resolveAvatarUrls(List<ContactUser> contacts) {
        if (contacts == null) return;
        for (ContactUser contact : contacts) {
            if (contact.getFace_thumb() == null || contact.getFace_thumb().isEmpty()) {
                contact.setFace_thumb(getAvatarUrl(null, contact.getUser_id()));
            }
        }
    }
}
