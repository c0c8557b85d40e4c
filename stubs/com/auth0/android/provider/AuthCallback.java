/* Stand-in for the Auth0 Android SDK (not served by the registries): only the members this app calls. The sign-in service is not rebuilt: web sign-in always fails, and no credentials are ever stored. */
package com.auth0.android.provider;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.result.Credentials;

/** The answer of a web sign-in. */
public interface AuthCallback {
    void onSuccess(Credentials credentials);

    void onFailure(AuthenticationException exception);
}
