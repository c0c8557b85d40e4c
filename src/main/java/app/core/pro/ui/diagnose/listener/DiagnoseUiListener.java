package app.core.pro.ui.diagnose.listener;

/**
 * The smart diagnose flow: it takes the VIN read from the car, the software ids matched to it and
 * the auto-search answer, instead of the screen's own selection dialogs.
 */
public interface DiagnoseUiListener {
    void onVinCarArray(String vin, String cvn, String softIds);

    void onVinResult(String vin, String cvn, String softIds, boolean success);

    void onAutoSearchResult(String result);
}
