package lib.core.app.ui.menu.listener;

import lib.core.app.ui.menu.adapter.MenuAdapter;

/**
 * Told which entry of a function menu the user chose (the menu adapter's click listener:
 * onMenuItemClick(MenuItem)).
 */
public interface OnMenuItemClickListener extends MenuAdapter.OnItemClickListener {
}
