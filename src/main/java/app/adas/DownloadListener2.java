/*
 * Keeps the arguments of one startUpgrade call until event type 10066325 arrives, then schedules
 * DownloadFinishTask 400 ms later. That task reads these package-private fields.
 */
package app.adas;

import android.os.Handler;

import e.h.j.g.EventListener;

public class DownloadListener2 implements EventListener {

    final AdasManager manager;
    final String sn;
    final String softPackageId;
    final int autoDownload;
    final int funType;
    final AdasManager.ProductCallback callback;

    public DownloadListener2(AdasManager manager, String sn, String softPackageId,
                             int autoDownload, int funType, AdasManager.ProductCallback callback) {
        this.manager = manager;
        this.sn = sn;
        this.softPackageId = softPackageId;
        this.autoDownload = autoDownload;
        this.funType = funType;
        this.callback = callback;
    }

    @Override
    public void onEvent(Object vSender, int vNotifyType, Object... vParams) {
        if (vNotifyType == 10066325) {
            // 下载完成后延时刷新产品列表
            new Handler().postDelayed(new DownloadFinishTask(this), 400);
        }
    }
}
