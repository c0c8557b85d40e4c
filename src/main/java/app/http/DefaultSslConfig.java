package app.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

/**
 * The platform's HTTPS defaults as they were when this class loaded, so that requests can go back to
 * them after other code has replaced the global ones.
 */
public class DefaultSslConfig implements HostnameVerifier {
    private static final HostnameVerifier HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    private static final SSLSocketFactory SOCKET_FACTORY = HttpsURLConnection.getDefaultSSLSocketFactory();
    private static final DefaultSslConfig INSTANCE = new DefaultSslConfig();

    public static DefaultSslConfig getInstance() {
        return INSTANCE;
    }

    public static HostnameVerifier getHostnameVerifier() {
        return HOSTNAME_VERIFIER;
    }

    public static SSLSocketFactory getSocketFactory() {
        return SOCKET_FACTORY;
    }

    public static SSLSocketFactory getSslSocketFactory() {
        return SOCKET_FACTORY;
    }

    /** Checks host against the session with the default verifier. */
    @Override
    public boolean verify(String host, SSLSession session) {
        return HOSTNAME_VERIFIER.verify(host, session);
    }
}
