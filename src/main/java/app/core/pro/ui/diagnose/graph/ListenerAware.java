package app.core.pro.ui.diagnose.graph;

/**
 * A fragment that reports to a data stream listener; null detaches it.
 */
public interface ListenerAware {
    void setListener(DatastreamListener listener);
}
