/*
 * Confirmation dialog that offers the newer software files found by ProductListObserver. Skipping
 * dispatches the cached products, and confirming starts the upgrade for only these files with the
 * observer's saved arguments.
 */
package app.adas;

import app.ui.dialog.ConfirmDialog;

import java.util.ArrayList;

public class UpgradeDialog extends ConfirmDialog {

    private final ProductListObserver observer;
    /**
     * Raw list of the checked AdasSoftFileBean entries, handed unchanged to startUpgrade.
     */
    private final ArrayList softFiles;

    public UpgradeDialog(ProductListObserver observer, ArrayList softFiles) {
        this.observer = observer;
        this.softFiles = softFiles;
    }

    @Override
    public void onCancel() {
        observer.manager.dispatchProductResult(observer.sn, observer.softPackageId, observer.autoDownload, observer.funType, AdasManager.CODE_SUCCESS, "", observer.callback);
    }

    @Override
    public void onConfirm() {
        observer.manager.startUpgrade(observer.context, observer.sn, observer.softVersion, observer.softPackageId, observer.autoDownload, observer.funType, AdasManager.CODE_SUCCESS,
                observer.callback, softFiles);
    }
}
