package lib.core.app.support;

import android.view.View;

import app.report2.TitleMenuListener;

/** Receives a tap on a title bar menu item: the item's id and view (a TitleMenuListener under the page's name). */
public interface ReportCallback extends TitleMenuListener {
    void onMenuClick(int menuId, View menuView);

    @Override
    default void onItemClick(int viewId, View view) {
        onMenuClick(viewId, view);
    }
}
