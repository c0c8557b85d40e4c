package e.h.x.a.w.b;

/**
 * An activity that hands its activity results on to one registered listener (null unregisters).
 * Pages register under several names; all of them set that one listener.
 */
public interface ActivityResultHost {
    void setResultListener(ActivityResultListener listener);

    /** A number (time, id) of the running job, for hosts that keep one; hosts name it variously. */
    default void onTimeUpdate(long time) {
    }

    default void setTimeout(long timeoutMillis) {
        onTimeUpdate(timeoutMillis);
    }

    default void setTaskIds(long taskIds) {
        onTimeUpdate(taskIds);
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
