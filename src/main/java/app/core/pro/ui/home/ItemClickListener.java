package app.core.pro.ui.home;

/**
 * Told when the user checks or unchecks a row of a selectable list.
 */
public interface ItemClickListener {
    void onItemCheckChanged();
}
