/*
 * Keeps three report flags in one lazily created instance shared by the whole process; both
 * getInstance overloads return that same object and ignore the Context.
 */
package app.module.report;

import android.content.Context;

public class ReportModeManager {
    /**
     * Both getInstance methods are static synchronized, so two threads racing on the first call
     * still create only one instance.
     */
    private static ReportModeManager instance;
    /**
     * The flags are public, start as false and are set directly by callers; the is-methods only
     * read them.
     */
    public boolean basicDiagType;
    public boolean briefResultMode;
    public boolean specialDiagType;

    public static synchronized ReportModeManager getInstance() {
        if (instance == null) {
            instance = new ReportModeManager();
        }
        return instance;
    }

    public static synchronized ReportModeManager getInstance(Context arg0) {
        if (instance == null) {
            instance = new ReportModeManager();
        }
        return instance;
    }

    public boolean isBasicDiagType() {
        return basicDiagType;
    }

    public boolean isBriefResultMode() {
        return briefResultMode;
    }

    public boolean isSpecialDiagType() {
        return specialDiagType;
    }
}
