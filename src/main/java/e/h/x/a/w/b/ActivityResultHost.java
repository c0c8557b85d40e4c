package e.h.x.a.w.b;

/**
 * An activity that hands its activity results on to one registered listener (null unregisters).
 * Pages register under several names; all of them set that one listener.
 */
public interface ActivityResultHost {
    void setResultListener(ActivityResultListener listener);

    /** The time of a running job, for hosts that show one. */
    default void onTimeUpdate(long time) {
    }

    /** A time limit for the running job, for hosts that keep one. */
    default void setTimeout(long timeoutMillis) {
    }

    default void setActivityResultListener(ActivityResultListener listener) {
        setResultListener(listener);
    }

    default void registerResultListener(ActivityResultListener listener) {
        setResultListener(listener);
    }

    default void addActivityResultListener(ActivityResultListener listener) {
        setResultListener(listener);
    }

    default void addListener(ActivityResultListener listener) {
        setResultListener(listener);
    }
}
