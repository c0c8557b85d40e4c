/*
 * Process-wide record of the car-icon modules opened so far, the current module and the arguments
 * of the last launched software. All access is synchronized on the single instance.
 */
package shared.modules.app.utils.stats;

import android.os.Bundle;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Which car-icon modules the user has opened in this run, the current one, and the arguments of
 * the last software started from them.
 */
public class ModuleTracker {
    public static final String RESET_MODULE = "reset";
    public static final String MS_VIN_MODULE = "ms_vin";
    public static final String VIRTUAL_SOFT_MODULE = "virtual_soft";

    private static ModuleTracker instance;
    /**
     * Keeps the order in which modules were first opened, and adding an already-known module
     * changes nothing.
     */
    private final Set<String> modules = new LinkedHashSet<String>();
    private String currentModule = "";
    private Bundle savedBundle;

    public static synchronized ModuleTracker getInstance() {
        if (instance == null) {
            instance = new ModuleTracker();
        }
        return instance;
    }

    public synchronized void addModule(String module) {
        modules.add(module);
    }

    public synchronized boolean hasModule(String module) {
        return modules.contains(module);
    }

    public synchronized String getCurrentModule() {
        return currentModule;
    }

    public synchronized void setCurrentModule(String module) {
        // A null module is stored as an empty string, so getCurrentModule never returns null.
        currentModule = module == null ? "" : module;
    }

    public synchronized void saveBundle(Bundle bundle) {
        // Stores a shallow copy, so later puts or removes on the caller's bundle do not change the
        // saved one.
        savedBundle = bundle == null ? null : new Bundle(bundle);
    }

    public synchronized Bundle getSavedBundle() {
        return savedBundle;
    }
}
