package e.h.h.f.a;

import core.net.exception.RequestException;

/**
 * Receives the work and the outcome of a request identified by its action id.
 */
public interface OnRequestListener {
    Object doInBackground(int actionId) throws RequestException;

    void onSuccess(int actionId, Object result);

    void onFailure(int actionId, int errorCode, Object result);
}
