/*
 * Builds the list of launcher tools whose app package is installed. It reads the launcher's items
 * when constructed and again on each refreshData call, and callers see the same list object
 * throughout.
 */
package app.common.core.feature.toolbox;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;

import app.module.tools.bean.ToolItem;
import app.tools.launcher.ToolLauncher;
import app.util2.AppUtils;

/** The tools that are installed on this device, in the launcher's order of tool ids. */
public class ToolDataProvider {
    public final ArrayList<ToolItem> list = new ArrayList<ToolItem>();

    public ToolDataProvider(Context context) {
        refreshData(context);
    }

    public void refreshData(Context context) {
        // Cleared first so that a repeated refresh does not add every tool twice.
        list.clear();
        SparseArray<ToolItem> items = ToolLauncher.getInstance().loadItems(context);
        for (int i = 0; i < items.size(); i++) {
            ToolItem item = items.valueAt(i);
            if (AppUtils.isAppInstalled(context, item.getPkgeName())) {
                list.add(item);
            }
        }
    }

    public ArrayList<ToolItem> getList() {
        return list;
    }
}
