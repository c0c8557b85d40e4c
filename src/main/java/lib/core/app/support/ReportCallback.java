package lib.core.app.support;

import android.view.View;

/** Receives a tap on a title bar menu item: the item's position and view. */
public interface ReportCallback {
    void onMenuClick(int menuId, View menuView);
}
