/* Stand-in for the Auth0 Android SDK (not served by the registries): only the members this app calls. The sign-in service is not rebuilt: web sign-in always fails, and no credentials are ever stored. */
package com.auth0.android.authentication.storage;

import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.callback.BaseCallback;
import com.auth0.android.result.Credentials;

/** Keeps the signed-in user's credentials in memory and hands them out while valid. */
public class CredentialsManager {
    public final AuthenticationAPIClient client;
    public final SharedPreferencesStorage storage;
    public Credentials credentials;

    public CredentialsManager(AuthenticationAPIClient client, SharedPreferencesStorage storage) {
        this.client = client;
        this.storage = storage;
    }

    public void saveCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public void clearCredentials() {
        credentials = null;
    }

    /** The saved credentials, or a failure when there are none. */
    public void getCredentials(String scope, int minTtl, BaseCallback<Credentials, CredentialsManagerException> callback) {
        if (credentials == null || credentials.getAccessToken() == null) {
            callback.onFailure(new CredentialsManagerException("No credentials were saved"));
        } else {
            callback.onSuccess(credentials);
        }
    }
}
