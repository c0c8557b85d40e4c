/*
 * Keeps one shared, lazily made instance holding the vinHasSpace flag, and synchronized
 * getInstance lets only one instance be made.
 */
package app.main.pro.feature.settings;

import android.content.Context;

public class VinSettingsManager {
    private static VinSettingsManager instance;
    public boolean vinHasSpace;

    public static synchronized VinSettingsManager getInstance(Context arg0) {
        if (instance == null) {
            instance = new VinSettingsManager();
        }
        return instance;
    }

    public void setVinHasSpace(boolean vinHasSpace) {
        this.vinHasSpace = vinHasSpace;
    }
}
