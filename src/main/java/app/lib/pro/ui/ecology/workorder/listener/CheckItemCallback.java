package app.lib.pro.ui.ecology.workorder.listener;

/**
 * Told what the user chose for a check item in its input dialog.
 */
public interface CheckItemCallback {
    /** The colour of the chosen result (normal, warning or error). */
    void onColorSelected(int color);

    /** Whether the item is now checked; needsRefresh is true once the result was uploaded. */
    void onCheckedChanged(boolean needsRefresh);

    /** The chosen result text. */
    void onResultSelected(String result);
}
