/*
 * Extends ProgressListener with the callbacks that FlashUpgradeTask casts its listener to for
 * vehicle, download, flash-info, certificate, status-text and text-field results.
 */
package app.chery.dialog;

import app.chery.report.BaseResponse;
import app.chery.report.DetailListResponse;
import app.chery.report.FlashInfo;

public interface FlashCallback extends ProgressListener {

    void setStatusText(String content);

    void onVccResult(boolean execute);

    void onBdmResult(boolean execute);

    void onSignatureResult(boolean execute);

    void setCalibration(String content);

    void setHistoryText(String content);

    void onHistoryLoaded(String result);

    void setAppVersionText(String content);

    void setZipText(String content);

    /**
     * Receives true only when the status-report response is non-null with code "1", and false when
     * that request fails.
     */
    void onPassResult(boolean result);

    void onFlashInfo(FlashInfo flashInfo);

    void onVehicleResult(BaseResponse result);

    /**
     * 下载结果回调
     */
    void onDownloadResult(DetailListResponse response);
}
