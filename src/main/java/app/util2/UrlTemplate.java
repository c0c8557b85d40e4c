package app.util2;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

/**
 * Fills a web page address template: {user_id}, {token} and {bg_color} become the signed-in
 * user's id, the encoded token and the theme's background colour.
 */
public class UrlTemplate {
    public static String fill(Context context, String template) {
        if (template == null) {
            return null;
        }
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        String userId = prefs.getString("user_id", "");
        String token = prefs.getString("token", "");
        String bgColor = prefs.getString("bg_color", "");
        return template.replace("{user_id}", userId)
                .replace("{token}", TokenUtils.encodeToken(token))
                .replace("{bg_color}", bgColor);
    }
}
