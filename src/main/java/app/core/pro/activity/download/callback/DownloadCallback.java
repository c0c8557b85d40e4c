package app.core.pro.activity.download.callback;

/** Results of the TPMS gun firmware check: the software list, a download's outcome, the end of the check. */
public interface DownloadCallback {
    void onZenlaNoLoaded(Object list);

    void onDownloadResult(int resultCode, String firmwareVersion);

    void onComplete();
}
