/*
 * Holds four public report-mode flags in one process-wide instance; each flag stays false until
 * some caller writes the field, and the getters only read them.
 */
package app.platform.report;

import android.content.Context;

public class PlatformLoginManager {
    private static PlatformLoginManager instance;
    public boolean cloudMode;
    public boolean directReport;
    public boolean localMode;
    public boolean previewMode;

    /**
     * The context argument is ignored; synchronization keeps first calls made at the same moment
     * from creating two instances.
     */
    public static synchronized PlatformLoginManager getInstance(Context arg0) {
        if (instance == null) {
            instance = new PlatformLoginManager();
        }
        return instance;
    }

    public boolean isCloudMode() {
        return cloudMode;
    }

    public boolean isDirectReport() {
        return directReport;
    }

    public boolean isLocalMode() {
        return localMode;
    }

    public boolean isPreviewMode() {
        return previewMode;
    }
}
