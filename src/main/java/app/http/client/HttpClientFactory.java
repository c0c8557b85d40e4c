package app.http.client;

import app.http.HttpClient2;

/**
 * Makes the client that HttpFacade sends every request with.
 */
public class HttpClientFactory {
    public static HttpClient2 create() {
        return new HttpClient2();
    }
}
