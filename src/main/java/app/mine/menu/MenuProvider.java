package app.mine.menu;

import android.content.Context;

import app.mine.model.MenuItem;
import app.core.common.prefs.PreferenceHelper;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the entries of a left-hand menu. Each provider lists its ids; the page that shows the
 * menu switches on them.
 */
public abstract class MenuProvider {
    /** Set when the connector entry (id 53) should carry its tip mark. */
    public static boolean showVciTip;

    public static void setShowVciTip(boolean show) {
        showVciTip = show;
    }

    public static boolean isShowVciTip() {
        return showVciTip;
    }

    public abstract List<MenuItem> buildMenuItems(Context context);

    /** The about page's entries; providers without one give an empty list. */
    public List<MenuItem> buildAboutItems(Context context) {
        return new ArrayList<>();
    }

    /** The app log collection entry shows once log collection was switched on ("app_log_collect"). */
    public boolean isLogCollectEnabled() {
        return PreferenceHelper.getInstance(GDApplication.getAppContext()).getBoolean("app_log_collect", false);
    }
}
