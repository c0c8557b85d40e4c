/* Stand-in for the Auth0 Android SDK (not served by the registries): only the members this app calls. The sign-in service is not rebuilt: web sign-in always fails, and no credentials are ever stored. */
package com.auth0.android.provider;

import android.app.Activity;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationException;

/** Sign-in in the browser. The service is not rebuilt: start() reports that it is unavailable. */
public class WebAuthProvider {

    public static Builder login(Auth0 auth0) {
        return new Builder(auth0);
    }

    public static class Builder {
        public final Auth0 auth0;
        public String redirectUri;
        public String scope;
        public int responseType;
        public boolean useBrowser;

        public Builder(Auth0 auth0) {
            this.auth0 = auth0;
        }

        public Builder withRedirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        public Builder withScope(String scope) {
            this.scope = scope;
            return this;
        }

        public Builder withResponseType(int responseType) {
            this.responseType = responseType;
            return this;
        }

        public Builder useBrowser(boolean useBrowser) {
            this.useBrowser = useBrowser;
            return this;
        }

        public void start(Activity activity, AuthCallback callback) {
            callback.onFailure(new AuthenticationException("The sign-in service is not available"));
        }
    }
}
