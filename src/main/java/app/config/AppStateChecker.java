package app.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import app.core.common.prefs.PreferenceHelper;
import app.util2.NetworkUtils;

import app.util2.soft.SoftItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Checks of the app's state before a job runs: signed in, device activated (a serial number is
 * stored), network up.
 */
public class AppStateChecker {
    /**
     * The serial number stored when no device is bound.
     */
    public static final String NO_SERIAL = diag.device.serial.SerialChecker.NO_SERIAL;
    /**
     * The serial type of passenger-car software.
     */
    public static final String TYPE_A = "A";

    public static boolean isLoggedIn(Context context) {
        return "1".equals(PreferenceHelper.getInstance(context).getString("login_state", "0"));
    }

    /**
     * Signed in; otherwise opens the login page and answers false.
     */
    public static boolean checkLogin(Context context) {
        if (isLoggedIn(context)) {
            return true;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.renvenix.x431pro.activity.login.LoginActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return false;
    }

    /**
     * A device serial number other than the unbound one is stored.
     */
    public static boolean isActivated(Context context) {
        String serialNo = PreferenceHelper.getInstance(context).getString("serialNo", "");
        return serialNo != null && !serialNo.isEmpty() && !NO_SERIAL.equals(serialNo);
    }

    public static boolean isAuthorized(Context context) {
        return isLoggedIn(context) && isActivated(context);
    }

    /**
     * Ready for a network job: network up and signed in.
     */
    public static boolean isReady(Context context) {
        return NetworkUtils.isNetworkAvailable(context) && isLoggedIn(context);
    }

    /**
     * The shopping-cart entry on software icons (the alternate purchase flow) is switched on.
     */
    public static boolean isAltEnabled() {
        return com.renvenix.x431pro.activity.GDApplication.variantSwitch("is_alt_purchase");
    }

    public static void openCartPage(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.renvenix.x431pro.activity.shopping.ShoppingActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Writes the bytes to dir/name, making the directory first.
     */
    public static boolean saveFile(byte[] content, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Told which sort the user picked in showSortOptions: the index of the chosen label.
     */
    public interface SortListener {
        void onSortSelected(int sortType);
    }

    public Context context;

    public AppStateChecker(Context context) {
        this.context = context;
    }

    public static AppStateChecker getInstance(Context context) {
        return new AppStateChecker(context);
    }

    /**
     * The data on screen belongs to this serial number: it is the device's stored one.
     */
    public boolean isSerialNoSynced(String serialNo) {
        return !TextUtils.isEmpty(serialNo)
                && serialNo.equals(PreferenceHelper.getInstance(context).getString("serialNo", ""));
    }

    /**
     * A real device serial number (not empty, not the unbound one) on an activated device. The
     * type (0 passenger car, 1 other) does not change the check.
     */
    public static boolean isSerialValid(String serialNo, Context context, int type) {
        return diag.device.serial.SerialChecker.checkSerial(context, serialNo);
    }

    /**
     * The key of a software in the purchase flags: the name of its directory, e.g. "BENZ" for
     * ".../VEHICLES/BENZ/". Null for an empty path.
     */
    public static String getSerialKey(String softDir) {
        if (TextUtils.isEmpty(softDir)) {
            return null;
        }
        String dir = softDir.endsWith(File.separator) ? softDir.substring(0, softDir.length() - 1) : softDir;
        String name = new File(dir).getName();
        return TextUtils.isEmpty(name) ? null : name.toUpperCase(Locale.ENGLISH);
    }

    /**
     * No cart on a software that has no price.
     */
    public static boolean isHiddenFor(Context context, SoftItem item) {
        return item == null || !item.isPriceFlag();
    }

    /**
     * Stores a software's hide flag as a file named after it in the hide directory.
     */
    public static boolean saveHideFlag(byte[] content, String dir, String name) {
        return saveFile(content, dir, name);
    }

    /**
     * A list of the sort choices; picking one tells the listener its index.
     */
    public static void showSortOptions(Activity activity, int[] labelResIds, final SortListener listener) {
        CharSequence[] labels = new CharSequence[labelResIds.length];
        for (int i = 0; i < labelResIds.length; i++) {
            labels[i] = activity.getString(labelResIds[i]);
        }
        new AlertDialog.Builder(activity).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSortSelected(which);
                }
            }
        }).show();
    }

    /**
     * Sorts by name in the order of the current language.
     */
    public static void sortByAlphabet(List<SoftItem> items, Context context) {
        if (items == null) {
            return;
        }
        final Collator collator = Collator.getInstance(context.getResources().getConfiguration().locale);
        Collections.sort(items, new Comparator<SoftItem>() {
            @Override
            public int compare(SoftItem a, SoftItem b) {
                return collator.compare(nameOf(a), nameOf(b));
            }
        });
    }

    /**
     * Sorts by region (the software's area id), and by name within a region.
     */
    public static void sortByRegion(List<SoftItem> items) {
        if (items == null) {
            return;
        }
        Collections.sort(items, new Comparator<SoftItem>() {
            @Override
            public int compare(SoftItem a, SoftItem b) {
                String areaA = a.getAreaId() == null ? "" : a.getAreaId();
                String areaB = b.getAreaId() == null ? "" : b.getAreaId();
                int byArea = areaA.compareTo(areaB);
                return byArea != 0 ? byArea : nameOf(a).compareToIgnoreCase(nameOf(b));
            }
        });
    }

    static String nameOf(SoftItem item) {
        return item.getName() == null ? "" : item.getName();
    }
}
