/*
 * Subclasses supply getRequestType. reportState starts a thread that calls post, which sends the
 * request id, state and type as a url-encoded form and counts only HTTP 200 as success.
 */
package app.home.web.client;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reports the state of a web login request to the request server, on a background thread. The
 * request type comes from the subclass.
 */
public abstract class RequestPoller {
    public static final String REPORT_URL = "https://login.example/request/state";
    public final Context context;

    public RequestPoller(Context context) {
        this.context = context;
    }

    public abstract String getRequestType();

    public void reportState(final String requestId, final int state, final boolean autoRetry) {
        new Thread(() -> {
            // With autoRetry the post is tried up to three times, back to back, stopping at the
            // first success. Failures are never reported back to the caller.
            int attempts = autoRetry ? 3 : 1;
            for (int i = 0; i < attempts; i++) {
                if (post(requestId, state)) {
                    return;
                }
            }
        }, "RequestPoller").start();
    }

    public boolean post(String requestId, int state) {
        HttpURLConnection connection = null;
        try {
            String body = "request_id=" + URLEncoder.encode(requestId, "UTF-8") + "&state=" + state
                    + "&type=" + URLEncoder.encode(getRequestType(), "UTF-8");
            connection = (HttpURLConnection) new URL(REPORT_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // Any other status, or any exception while encoding, connecting or writing, counts as
            // a failure and lets reportState try again.
            return connection.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        } finally {
            // Disconnect runs on success and failure alike, so each attempt releases its
            // connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
