package app.caricon;

/** Actions on one entry of the vehicle software grid. */
public interface ItemActions {
    void onItemSelectChanged(int position);

    void onCommonlyAdd(int position);

    void onCommonlyRemove(int position);
}
