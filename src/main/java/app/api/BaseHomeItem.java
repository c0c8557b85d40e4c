package app.api;

/**
 * A home-screen entry: the title resource names it and the item type tells which tile it is.
 */
public abstract class BaseHomeItem {
    public int titleRes;
    public int itemType;

    public BaseHomeItem() {
    }

    public BaseHomeItem(int titleRes, int itemType) {
        this.titleRes = titleRes;
        this.itemType = itemType;
    }

    public abstract int getItemType();

    /**
     * The title resource identifies an entry among the others of a menu.
     */
    public int getItemId() {
        return titleRes;
    }
}
