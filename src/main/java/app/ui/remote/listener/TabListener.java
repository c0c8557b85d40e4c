package app.ui.remote.listener;

/** Told which tab (by its index) of a tabbed screen the user selected. */
public interface TabListener {
    void onTabSelected(int index);
}
