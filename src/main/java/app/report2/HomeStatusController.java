package app.report2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseIntArray;

import app.config.LoginTools;
import app.core.common.prefs.PreferenceHelper;
import app.home.item.HomeItemView;

/**
 * The badges and quick starts of the home screens.
 *
 * <p>Badges: a home screen hands over its five status tiles (remote diagnosis or network, upgrade,
 * shop or records, chat or account, feedback); a count is set by its type (4: upgrades, 32: unread
 * chat messages, 1024: shop notices) and shows on the tile of that type.</p>
 *
 * <p>Quick starts (the small ecology screen's voice commands): each returns the result code the
 * screen speaks: 160 started, 162 no serial number chosen, 163 not signed in.</p>
 */
public class HomeStatusController {

    public static final int TYPE_UPGRADE = 4;
    public static final int TYPE_CHAT = 32;
    public static final int TYPE_SHOP = 1024;

    public static final int RESULT_STARTED = 160;
    public static final int RESULT_NO_SERIAL = 162;
    public static final int RESULT_NOT_LOGGED_IN = 163;

    private static final String PKG = "com.renvenix.x431pro.activity.";

    private Activity activity;
    private HomeItemView[] tiles;
    private final SparseIntArray counts = new SparseIntArray();

    public HomeStatusController(Activity activity, HomeItemView... tiles) {
        this.activity = activity;
        this.tiles = tiles;
    }

    /** The controller of a screen without status tiles (the badge counts are only kept). */
    public HomeStatusController(Activity activity, boolean withTiles) {
        this(activity, new HomeItemView[0]);
    }

    private HomeItemView tileOf(int type) {
        int index = type == TYPE_UPGRADE ? 1 : type == TYPE_SHOP ? 2 : type == TYPE_CHAT ? 3 : -1;
        return tiles != null && index >= 0 && index < tiles.length ? tiles[index] : null;
    }

    /** Sets the count of the type and shows it on its tile. */
    public void setCount(int type, int count) {
        counts.put(type, count);
        HomeItemView tile = tileOf(type);
        if (tile != null) {
            if (type == TYPE_UPGRADE) {
                tile.setUpgradeBadge(count);
            } else {
                tile.setTipNumber(count);
            }
        }
    }

    public void updateStatus(int type, int count) {
        setCount(type, count);
    }

    public void setTipNumber(int type, int count) {
        setCount(type, count);
    }

    /** Shows every kept count on its tile again. */
    public void refresh() {
        for (int i = 0; i < counts.size(); i++) {
            setCount(counts.keyAt(i), counts.valueAt(i));
        }
    }

    public void refreshStatus() {
        refresh();
    }

    /** The screen is gone: the tiles are dropped. */
    public void release() {
        tiles = new HomeItemView[0];
        activity = null;
    }

    private void open(String className) {
        Intent intent = new Intent();
        intent.setClassName(activity, className);
        activity.startActivity(intent);
    }

    /** Opens the remote diagnosis (the chat screen); the user must be signed in. */
    public int startRemoteDiag() {
        if (!LoginTools.isLoggedIn(activity)) {
            return RESULT_NOT_LOGGED_IN;
        }
        open("com.renvenix.im.NewIMActivity");
        return RESULT_STARTED;
    }

    /** Opens the vehicle list of the chosen device for a quick diagnosis. */
    public int startQuickDiag() {
        if (TextUtils.isEmpty(PreferenceHelper.getInstance(activity).getString("serialNo"))) {
            return RESULT_NO_SERIAL;
        }
        open(PKG + "diagnose.CarIconActivity");
        return RESULT_STARTED;
    }

    /** Opens the reset (special function) vehicle list. */
    public void startReset() {
        open(PKG + "diagnose.CarIconActivity");
    }
}
