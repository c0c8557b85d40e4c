package app.core.pro.ui.diagnose.graph;

/**
 * Listens to the data stream fragment that FragmentSwitcher attaches.
 */
public interface DatastreamListener {
}
