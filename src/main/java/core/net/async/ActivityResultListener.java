package core.net.async;

import core.net.exception.RequestException;
import e.h.h.f.a.OnRequestListener;

/**
 * The work and the answer of one HttpRequestManager request: doInBackground runs off the main
 * thread, onSuccess or onFailure on it.
 */
public interface ActivityResultListener extends OnRequestListener {
    Object doInBackground(int requestId) throws RequestException;

    void onSuccess(int requestId, Object result);

    void onFailure(int requestId, int statusCode, Object errorMsg);
}
