package store.car;

import app.core.common.prefs.PreferenceHelper;

import com.renvenix.x431pro.activity.GDApplication;

/**
 * Details of the chosen car (such as "carName") as kept in the app's settings.
 */
public class CarInfoStore {
    private static final CarInfoStore INSTANCE = new CarInfoStore();

    public static CarInfoStore getInstance() {
        return INSTANCE;
    }

    /** The stored value, or "" when there is none. */
    public String getString(String key) {
        return PreferenceHelper.getInstance(GDApplication.getAppContext()).getString(key);
    }
}
