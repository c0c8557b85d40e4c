/*
 * Handles on the main thread the software file list fetched by loadProducts. An unsuccessful
 * response or an error goes straight to dispatchProductResult. A successful list is matched
 * against installed versions, which sets each file's checked flag. With no local package folder
 * the upgrade screen opens for the full list. Otherwise the checked files are offered in
 * UpgradeDialog, and when none are checked the cached products are dispatched.
 */
package app.adas;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.adas.model.AdasSoftFileBean;
import app.adas.model.AdasSoftFileListResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;

public class ProductListObserver implements Observer<AdasSoftFileListResponse> {
    final AdasManager manager;
    final String sn;
    final String softPackageId;
    final int autoDownload;
    final int funType;
    final AdasManager.ProductCallback callback;
    final Context context;
    /**
     * Holds the softId given to loadProducts, which is passed back to startUpgrade.
     */
    final String softVersion;

    public ProductListObserver(AdasManager manager, String sn, String packageId,
                               int autoDownload, int type, AdasManager.ProductCallback callback, Context context, String softVersion) {
        this.manager = manager;
        this.sn = sn;
        this.softPackageId = packageId;
        this.autoDownload = autoDownload;
        this.funType = type;
        this.callback = callback;
        this.context = context;
        this.softVersion = softVersion;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(AdasSoftFileListResponse response) {
        if (response == null) {
            manager.dispatchProductResult(sn, softPackageId, autoDownload, funType, AdasManager.CODE_SUCCESS, "get data failure", callback);
        }
        if (response.isSuccess()) {
            // An empty list is reported with code 405, which dispatchProductResult turns into
            // notifyUpgradeError when no cached products match.
            if (response.getData() == null || response.getData().isEmpty()) {
                manager.dispatchProductResult(sn, softPackageId, autoDownload, funType, 405, "no data", callback);
                return;
            }

            // Must run before the loop: collectLocalVersions sets checked on each bean in place,
            // and checkedData is built from those flags.
            manager.collectLocalVersions(context, sn, response.getData());
            ArrayList<AdasSoftFileBean> checkedData = new ArrayList<>();
            for (AdasSoftFileBean item : response.getData()) {
                if (item.isChecked()) {
                    checkedData.add(item);
                }
            }
            //获取本地存在的数据目录
            File ADAS_DIR = new File(manager.getAdasFileDir(context, sn), softPackageId);
            if (!ADAS_DIR.exists() || !ADAS_DIR.isDirectory() ||
                    ADAS_DIR.listFiles() == null || ADAS_DIR.listFiles().length == 0) { // 第一次下载软件
                manager.startUpgrade(context, sn, softVersion, softPackageId, autoDownload, funType, AdasManager.CODE_SUCCESS, callback,
                        response.getData());
            } else {
                // The dialog gets only the checked files, so confirming upgrades just those.
                if (!checkedData.isEmpty()) {
                    UpgradeDialog upgradeDialog = new UpgradeDialog(this, checkedData);
                    upgradeDialog.show(
                            context,
                            R.string.tip_txt, R.string.find_new_version,
                            R.string.btn_downlaod, R.string.skip,
                            false);
                } else {
                    manager.dispatchProductResult(sn, softPackageId, autoDownload, funType, AdasManager.CODE_SUCCESS, "",
                            callback);
                }
            }
        } else {
            // The server's code and message are passed through; a positive code with no matching
            // cached products becomes notifyUpgradeError.
            manager.dispatchProductResult(sn, softPackageId, autoDownload, funType, response.getCode(), response.getMsg(), callback);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Dispatched with CODE_SUCCESS, so any matching cached products are still reported.
        manager.dispatchProductResult(sn, softPackageId, autoDownload, funType, AdasManager.CODE_SUCCESS, "get data failure", callback);
    }

    @Override
    public void onComplete() {

    }
}
