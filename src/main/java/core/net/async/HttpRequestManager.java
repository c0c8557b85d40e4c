package core.net.async;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import core.net.exception.RequestException;
import e.h.h.f.a.OnRequestListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs requests by id: the listener's doInBackground on a worker thread, then its onSuccess or
 * onFailure on the main thread. A newer request with the same id cancels the older one; a cancelled
 * request reports nothing.
 */
public class HttpRequestManager {
    /** onFailure status when the network is down (checked requests only). */
    public static final int NETWORK_UNAVAILABLE = -400;
    /** onFailure status when doInBackground threw a RequestException (its message is the errorMsg). */
    public static final int REQUEST_FAILED = -200;
    /** onFailure status for any other exception. */
    public static final int UNKNOWN_ERROR = -999;

    private static HttpRequestManager instance;
    private final Context context;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Future<?>> running = new ConcurrentHashMap<Integer, Future<?>>();

    private HttpRequestManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized HttpRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttpRequestManager(context);
        }
        return instance;
    }

    /**
     * Starts request requestId for the listener; with checkNetwork and no network it fails at once
     * with NETWORK_UNAVAILABLE.
     */
    public void request(final int requestId, boolean checkNetwork, final OnRequestListener listener) {
        if (checkNetwork && !isNetworkAvailable()) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(requestId, NETWORK_UNAVAILABLE, null);
                }
            });
            return;
        }
        cancel(requestId);
        final Future<?>[] self = new Future<?>[1];
        synchronized (self) {
            self[0] = executor.submit(new Runnable() {
                @Override
                public void run() {
                    Object result;
                    int status = 0;
                    Object error = null;
                    try {
                        result = listener.doInBackground(requestId);
                    } catch (RequestException e) {
                        result = null;
                        status = REQUEST_FAILED;
                        error = e.getMessage();
                    } catch (Exception e) {
                        result = null;
                        status = UNKNOWN_ERROR;
                        error = e.toString();
                    }
                    synchronized (self) {
                        if (self[0].isCancelled() || !running.remove(requestId, self[0])) {
                            return;
                        }
                    }
                    final Object answer = result;
                    final int code = status;
                    final Object message = error;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 0) {
                                listener.onSuccess(requestId, answer);
                            } else {
                                listener.onFailure(requestId, code, message);
                            }
                        }
                    });
                }
            });
            running.put(requestId, self[0]);
        }
    }

    /** A request that needs the network: without one it fails at once with NETWORK_UNAVAILABLE. */
    public void request(int requestId, OnRequestListener listener) {
        request(requestId, true, listener);
    }

    /** The same as request, for a ResultCallback-style listener. */
    public void sendRequest(int requestId, boolean checkNetwork, ActivityResultListener listener) {
        request(requestId, checkNetwork, listener);
    }

    /** Cancels request requestId if it is still running; it will report nothing. */
    public void cancel(int requestId) {
        Future<?> future = running.remove(requestId);
        if (future != null) {
            future.cancel(true);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
