/*
 * Receives a SoftItem list once loaded, and on update with an error.
 */
package app.ui.listener;

import app.util2.soft.SoftItem;

import java.util.List;

public interface EcuListCallback {
    void onListLoaded(List<SoftItem> items);
    void onListUpdated(List<SoftItem> items, String error);
}
