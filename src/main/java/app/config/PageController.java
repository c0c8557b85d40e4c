package app.config;

/**
 * The left-hand menu of a two-pane page: which item is highlighted, and who listens for page and
 * item changes.
 */
public interface PageController {
    void setSelectedItem(int itemId);

    void clearSelectedItem();

    interface PageChangeListener {
        void onPageChanged(int pageId);
    }

    interface OnItemSelectedListener {
        void onItemSelected(int cellId);
    }
}
