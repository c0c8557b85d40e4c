package app.smartlink.update;

import app.smartlink.device.VersionService;

/**
 * Gets the connector's version that UpdateManager.queryVersionAsync read (null when it did not
 * answer), on the querying thread.
 */
public interface VersionQueryCallback {
    void queryVersionFinished(VersionService.VersionResult result);
}
