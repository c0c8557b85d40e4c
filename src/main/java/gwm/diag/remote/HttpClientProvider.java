package gwm.diag.remote;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * The Apache HTTP client that the remote diagnosis API posts its forms with (60 s timeouts).
 */
public class HttpClientProvider {
    private static HttpClient client;

    /** Makes the client on the first call. */
    public static synchronized void init() {
        if (client == null) {
            RequestConfig config = RequestConfig.custom().setConnectTimeout(60000).setSocketTimeout(60000).build();
            client = HttpClientBuilder.create().setDefaultRequestConfig(config).build();
        }
    }

    public static synchronized HttpClient getClient() {
        init();
        return client;
    }
}
