package common.prefs;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

/** The app's settings under another name: the same store as PreferenceHelper. */
public class PreferencesManager {

    public static PreferenceHelper getInstance(Context context) {
        return PreferenceHelper.getInstance(context);
    }
}
