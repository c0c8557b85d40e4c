/*
 * Builds a TLS socket factory whose trust manager passes every client and server certificate check
 * to the platform's default X509 trust manager. It also provides a hostname verifier that defers
 * to HttpsURLConnection's default verifier. TrustAllManager looks up the platform manager once, in
 * its constructor. If no platform manager is found, every check fails with CertificateException
 * and no accepted issuers are reported.
 */
package com.renvenix.x431pro.utils;

import android.annotation.SuppressLint;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class OkHttpSslUtils {
    @SuppressLint("TrulyRandom")
    public static SSLSocketFactory createTrustAllSslSocketFactory() {
        // Stays null if getting or initialising the TLS context throws, so callers must handle a
        // null factory.
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            TrustManager[] tm = new TrustManager[1];
            tm[0] = new TrustAllManager();
            // A null key-manager array means this context offers no client certificate.
            sc.init(null, tm, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            // ignore error!
        }
        return ssfFactory;
    }

    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is fetched on each call, so a later change to it applies here
            // too.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    public static class TrustAllManager implements X509TrustManager {

        private final X509TrustManager delegate;

        private TrustAllManager() {
            delegate = platformTrustManager();
        }

        private static X509TrustManager platformTrustManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trusted certificates.
                tmf.init((KeyStore) null);
                // The first X509TrustManager found is used; any others are ignored.
                for (TrustManager m : tmf.getTrustManagers()) {
                    if (m instanceof X509TrustManager) {
                        return (X509TrustManager) m;
                    }
                }
            } catch (GeneralSecurityException e) {
                // no platform trust manager available
            }
            // Reached when the factory yields no X509 manager or throws; the checks below then
            // reject every chain.
            return null;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            if (delegate == null) {
                throw new CertificateException("No trust manager available");
            }
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            if (delegate == null) {
                throw new CertificateException("No trust manager available");
            }
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns an empty array, not null, when no platform manager exists.
            return delegate != null ? delegate.getAcceptedIssuers() : new X509Certificate[0];
        }

    }
}
