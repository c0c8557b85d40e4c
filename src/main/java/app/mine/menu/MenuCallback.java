/*
 * Callback receiving a loaded list of report items, and an integer result plus a file path for one
 * item id.
 */
package app.mine.menu;

import app.model.bean.ReportItem;

import java.util.List;

public interface MenuCallback {
    void onItemsLoaded(List<ReportItem> items);
    void onResult(int itemId, int result, String filePath);
}
