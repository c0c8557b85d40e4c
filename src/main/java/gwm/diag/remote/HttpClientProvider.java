package gwm.diag.remote;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The Apache HTTP client that the remote diagnosis API posts its forms with (60 s timeouts).
 */
public class HttpClientProvider {
    private static HttpClient client;

    /** Makes the client on the first call. */
    public static synchronized void init() {
        if (client == null) {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 60000);
            HttpConnectionParams.setSoTimeout(params, 60000);
            client = new DefaultHttpClient(params);
        }
    }

    public static synchronized HttpClient getClient() {
        init();
        return client;
    }
}
