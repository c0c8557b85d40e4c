package core.common.pro.activity.diag;

import android.os.Bundle;

/**
 * Takes the bundles the diagnose service sends for the screen (battery, ADAS and the like).
 */
public interface DiagnoseBundleHandler {
    void handleBundle(Bundle bundle);
}
