package app.core.request.api;

/**
 * Answer of a request to the app's server: code 0 on success, the server's data or error.
 */
public interface RequestCallback {
    void onResult(int code, Object data);
}
