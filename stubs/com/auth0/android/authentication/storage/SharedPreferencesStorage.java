/* Stand-in for the Auth0 Android SDK (not served by the registries): only the members this app calls. The sign-in service is not rebuilt: web sign-in always fails, and no credentials are ever stored. */
package com.auth0.android.authentication.storage;

import android.content.Context;

/** Where credentials would be kept: the app's preferences. */
public class SharedPreferencesStorage {
    public final Context context;

    public SharedPreferencesStorage(Context context) {
        this.context = context;
    }
}
