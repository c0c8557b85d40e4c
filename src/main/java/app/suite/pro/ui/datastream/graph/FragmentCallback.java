package app.suite.pro.ui.datastream.graph;

import android.view.KeyEvent;

/**
 * The key channel between a data stream page and its host, both ways: the host hands the page
 * its key presses, and the page tells the host which display mode it entered (the
 * DataStreamShowFragment.MODE_* codes, with no event).
 */
public interface FragmentCallback {
    /** Returns true when the key or mode change was handled. */
    boolean onKey(int keyCode, KeyEvent event);
}
