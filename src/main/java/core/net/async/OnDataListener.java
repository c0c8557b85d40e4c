package core.net.async;

import e.h.h.f.a.OnRequestListener;

/**
 * A listener that loads data by slot through HttpRequestManager.
 */
public interface OnDataListener extends OnRequestListener {
}
