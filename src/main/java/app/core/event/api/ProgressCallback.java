package app.core.event.api;

/**
 * The end of a request: resultCode (4 is success, 3 a failed request, 5 an answer that is not a
 * success), an error code, the server's own code and message, and the result data.
 */
public interface ProgressCallback<T> {
    void onResult(int resultCode, int errorCode, int effectCode, String msg, T result);
}
