package app.chery.dialog;

import app.api.SerializableBean;

/**
 * The answers of a FlashUpgradeTask: a parsed answer of a request (queryId 100 xml address,
 * 102 online download addresses, 103 initial download addresses, 104 history versions), a count
 * (101 factory profile download) and the failure of a request (status = its request id).
 */
public interface ProgressListener {
    void onStatusChanged(int status, int result);

    void onProgressUpdate(int total, int progress);

    void onQueryFinished(SerializableBean data, int queryId);
}
