package app.http;

import gwm.diag.remote.HttpClientProvider;

/**
 * The Apache HTTP client of the offline (Sky) service requests: the same shared client as the
 * remote diagnosis API's (init makes it once, getClient hands it out).
 */
public class HttpClientHolder extends HttpClientProvider {
}
