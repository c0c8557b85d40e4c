/*
 * Keeps one login request's status in static fields and reports each change through a
 * RequestPoller. init must run before updateStatus, because it builds the poller and resets state
 * to 0; the poller's request type is the given number as text. handleTimeout moves state 1 to 4
 * and leaves any other state alone.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.home.web.client.RequestPoller;

public class LoginRequest {
    /**
     * 请求id
     */
    public static String requestId;

    public static boolean loading;

    public static int state;

    public static boolean autoRetry;

    public static RequestPoller poller;

    public static Context context;

    public static void setLoading(boolean flag) {
        loading = flag;
    }

    public static boolean isLoading() {
        return loading;
    }

    public static void handleTimeout() {
        if (state == 1) {
            updateStatus(4);
        }
    }

    public static void init(Context context, final String requestId, final long type, boolean retry) {
        LoginRequest.context = context;
        LoginRequest.requestId = requestId;
        setLoading(false);
        LoginRequest.autoRetry = retry;
        state = 0;
        poller = new RequestPoller(context) {
            @Override
            public String getRequestType() {
                return "" + type;
            }
        };
    }

    public static void updateStatus(int state) {
        Log.i("Velda", "request_id=" + requestId);
        // An empty id or the text "null" in any letter case skips both the state change and the
        // report.
        if (!TextUtils.isEmpty(requestId) && !"null".equalsIgnoreCase(requestId)) {
            LoginRequest.state = state;
            poller.reportState(requestId, state, autoRetry);
        }
    }
}
