package core.common.pro.activity.diag.listener;

import app.ui.listener.DiagnoseCallback;

/**
 * A diagnose callback that also keeps the session's data: the screen hands it to the session and
 * tells it when power or the title changes.
 */
public interface DiagnoseDataStore extends DiagnoseCallback {
}
