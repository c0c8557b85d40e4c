package app.base.common.callback;

/** Result of an asynchronous job: a code (0 for success) and its payload or message. */
public interface ResultCallback {
    void onResult(int code, Object result);
}
