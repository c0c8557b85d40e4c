/*
 * Stores the records as preference strings keyed by serial and upper-cased package id. Areas are
 * kept per device, names per package alone. The missing-library list is one comma-joined set that
 * is read and rewritten whole on each report. One shared instance holds the context.
 */
package app.core.pro.utils.db;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;
import app.core.pro.utils.model.AreaInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * What the app records about the installed vehicle software of a device: its sales area and its
 * name (as the download screen saves them), and software whose native library went missing, which
 * must be downloaded again.
 */
public class SoftwareDbManager {
    private static SoftwareDbManager instance;
    private final Context context;

    private SoftwareDbManager(Context context) {
        // Prefers the application context so the shared instance does not keep a short-lived one,
        // and falls back when it is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SoftwareDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoftwareDbManager(context);
        }
        return instance;
    }

    /**
     * Null parts become empty and the id is upper-cased, so serial S1 with "bmw" or "BMW" both
     * give "S1_BMW".
     */
    static String key(String serialNo, String softPackageId) {
        return (serialNo == null ? "" : serialNo) + "_" + (softPackageId == null ? "" : softPackageId.toUpperCase());
    }

    public void saveSoftware(String serialNo, String softPackageId, String areaId, String carName) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        prefs.putString("soft_area_" + key(serialNo, softPackageId), areaId);
        // The name key has no serial, so there is one name per package across devices, and a later
        // save overwrites it.
        prefs.putString("soft_name_" + (softPackageId == null ? "" : softPackageId.toUpperCase()), carName);
    }

    /** The software's area, or null when it was never recorded. */
    public AreaInfo querySoftware(String serialNo, String softPackageId) {
        String area = PreferenceHelper.getInstance(context).getString("soft_area_" + key(serialNo, softPackageId), "");
        return area == null || area.isEmpty() ? null : new AreaInfo(area);
    }

    public String getCarName(Context context, String softPackageId) {
        String name = PreferenceHelper.getInstance(this.context)
                .getString("soft_name_" + (softPackageId == null ? "" : softPackageId.toUpperCase()), "");
        // With no saved name, the package id itself is returned.
        return name == null || name.isEmpty() ? softPackageId : name;
    }

    public synchronized void reportMissingSo(String serialNo, String softPackageId, String soPath, String softVersion) {
        // Read, add and write run under the monitor so two reports cannot drop each other's entry.
        // The set collapses a repeated serial_ID_version entry.
        Set<String> missing = new HashSet<String>(getMissingSo());
        missing.add(key(serialNo, softPackageId) + "_" + softVersion);
        PreferenceHelper.getInstance(context).putString("soft_missing_so", join(missing));
    }

    public synchronized Set<String> getMissingSo() {
        Set<String> set = new HashSet<String>();
        String list = PreferenceHelper.getInstance(context).getString("soft_missing_so", "");
        if (list != null) {
            for (String s : list.split(",")) {
                // An empty stored list splits into one empty piece, which is skipped here.
                if (!s.isEmpty()) {
                    set.add(s);
                }
            }
        }
        return set;
    }

    /**
     * Set order is unspecified, so the stored order may differ between writes.
     */
    private static String join(Set<String> set) {
        StringBuilder b = new StringBuilder();
        for (String s : set) {
            if (b.length() > 0) {
                b.append(',');
            }
            b.append(s);
        }
        return b.toString();
    }
}
