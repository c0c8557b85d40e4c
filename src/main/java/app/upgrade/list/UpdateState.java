/*
 * Holds a single process-wide set of version detail ids that have a running download. Callers mark
 * a download's start and end with setDownloading and query it with isDownloading, and both methods
 * lock the instance.
 */
package app.upgrade.list;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/** Which software versions are being downloaded now, by version detail id. */
public class UpdateState {
    private static UpdateState instance;
    private final Set<String> downloading = new HashSet<>();

    public static synchronized UpdateState getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateState();
        }
        return instance;
    }

    public synchronized void setDownloading(String versionDetailId, boolean running) {
        if (running) {
            downloading.add(versionDetailId);
        } else {
            downloading.remove(versionDetailId);
        }
    }

    public synchronized boolean isDownloading(String versionDetailId) {
        // A null id is never reported as downloading.
        return versionDetailId != null && downloading.contains(versionDetailId);
    }
}
