package app.core.base.tools;

/**
 * The end of a background job: what is 0 on success, and result its outcome (such as the path of
 * a downloaded file).
 */
public interface ResultListener {
    void onResult(int what, Object result);
}
