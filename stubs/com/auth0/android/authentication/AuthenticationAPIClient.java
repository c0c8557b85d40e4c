/* Stand-in for the Auth0 Android SDK (not served by the registries): only the members this app calls. The sign-in service is not rebuilt: web sign-in always fails, and no credentials are ever stored. */
package com.auth0.android.authentication;

import com.auth0.android.Auth0;

/** The client of the Auth0 authentication API for one account. */
public class AuthenticationAPIClient {
    public final Auth0 auth0;

    public AuthenticationAPIClient(Auth0 auth0) {
        this.auth0 = auth0;
    }
}
