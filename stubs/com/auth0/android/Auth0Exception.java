/* Stand-in for the Auth0 Android SDK (not served by the registries): only the members this app calls. The sign-in service is not rebuilt: web sign-in always fails, and no credentials are ever stored. */
package com.auth0.android;

/** A failure of an Auth0 call. */
public class Auth0Exception extends RuntimeException {
    public Auth0Exception(String message) {
        super(message);
    }
}
