package lib.core.app.ui.menu.listener;

import lib.core.app.ui.menu.model.MenuItem;

/**
 * Told which entry of a function menu the user chose.
 */
public interface OnMenuItemClickListener {
    void onMenuItemClick(MenuItem menuItem);
}
