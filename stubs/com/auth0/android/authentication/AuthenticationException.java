/* Stand-in for the Auth0 Android SDK (not served by the registries): only the members this app calls. The sign-in service is not rebuilt: web sign-in always fails, and no credentials are ever stored. */
package com.auth0.android.authentication;

import com.auth0.android.Auth0Exception;

/** A failed sign-in. */
public class AuthenticationException extends Auth0Exception {
    public AuthenticationException(String message) {
        super(message);
    }
}
