package e.h.x.a.w.b;

/**
 * An activity that hands its activity results on to one registered listener.
 */
public interface ActivityResultHost {
    void setResultListener(ActivityResultListener listener);

    void onTimeUpdate(long time);
}
