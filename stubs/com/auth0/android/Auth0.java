/* Stand-in for the Auth0 Android SDK (not served by the registries): only the members this app calls. The sign-in service is not rebuilt: web sign-in always fails, and no credentials are ever stored. */
package com.auth0.android;

/** The Auth0 account (client id and domain) that sign-in goes to. */
public class Auth0 {
    public final String clientId;
    public final String domain;
    public boolean loggingEnabled;
    public boolean oidcConformant;

    public Auth0(String clientId, String domain) {
        this.clientId = clientId;
        this.domain = domain;
    }

    public void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public void setOIDCConformant(boolean conformant) {
        oidcConformant = conformant;
    }
}
