package app.maintain.station;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;

import java.util.List;

import app.core.common.prefs.PreferenceHelper;
import app.diagnose.session.DiagnoseSession;
import app.ui.listener.ProgressCallback;
import app.util2.AppUtils;
import app.util2.StringUtils;

/**
 * Asks for the VIN of the vehicle being diagnosed, on the VIN input dialog of app.ui.dialog.
 *
 * <p>An instance asks for one caller ({@link #show(Activity, int, boolean, VinInputCallback)}); the
 * static calls ask at the start of a diagnosis and hand the VIN to the diagnosis session. Also
 * here: the start of a diagnosis from a history record, and the model year read from a VIN.</p>
 */
public class VinInputDialog {

    /** Hears the VIN that was typed (or scanned) and confirmed. */
    public interface VinInputCallback {
        void onVinInput(String vin);
    }

    /** Hears that a VIN was given, with the activity to go on from. */
    public interface Callback {
        void onResult(Activity activity);
    }

    /** The device whose software the next diagnosis start uses. */
    public static String serialNo;

    /** Model-year codes (10th VIN character) of 1980 to 2009, and again of 2010 to 2039. */
    private static final String YEAR_CODES = "ABCDEFGHJKLMNPRSTVWXY123456789";

    private app.ui.dialog.VinInputDialog dialog;
    private Activity boundActivity;
    private boolean inputEnabled = true;
    private boolean vinCheck = true;
    private boolean cancelable = true;

    // ---- one caller's question ----

    /**
     * Shows the dialog; the scan button (when shown) starts the scanner for requestCode, whose
     * result comes back to the asking screen.
     */
    public void show(final Activity activity, final int requestCode, boolean showScan, final VinInputCallback callback) {
        release();
        dialog = new app.ui.dialog.VinInputDialog(activity, activity.getString(R.string.vin_input), "",
                vinCheck ? app.ui.dialog.VinInputDialog.MODE_DEFAULT : app.ui.dialog.VinInputDialog.MODE_TEXT, false, false) {
            @Override
            public void onScan() {
                if (StringUtils.startScanActivity(activity, requestCode, 0)) {
                    dismissSilently();
                }
            }

            @Override
            public void onVinConfirmed(String vin) {
                callback.onVinInput(vin);
            }

            @Override
            public void onDismiss() {
            }
        };
        dialog.setShowScan(showScan);
        dialog.vinInput.setEnabled(inputEnabled);
        dialog.setCancelable(cancelable);
        dialog.showInputDialog(false, R.string.cancel);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismissSilently();
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /** Whether the VIN field takes input. */
    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
        if (dialog != null && dialog.vinInput != null) {
            dialog.vinInput.setEnabled(enabled);
        }
    }

    /** With the check on, only a valid VIN is taken; off, any text up to 500 characters. */
    public void setFilterEnabled(boolean enabled) {
        vinCheck = enabled;
        if (dialog != null) {
            dialog.inputMode = enabled ? app.ui.dialog.VinInputDialog.MODE_DEFAULT : app.ui.dialog.VinInputDialog.MODE_TEXT;
            dialog.vinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(enabled ? 17 : 500)});
        }
    }

    /** The diagnosis screen this helper's dialogs belong to; they close when it is left. */
    public void bind(Activity activity) {
        if (boundActivity != activity) {
            release();
        }
        boundActivity = activity;
    }

    /** Closes the dialog and lets go of it. */
    public void release() {
        dismiss();
        dialog = null;
    }

    // ---- the VIN at the start of a diagnosis ----

    /** Asks for the VIN; a confirmed one goes to the session before onVin goes on. */
    private static app.ui.dialog.VinInputDialog ask(final Activity activity, boolean allowSkip, final Callback onVin,
                                                    final Runnable onSkip) {
        app.ui.dialog.VinInputDialog d = new app.ui.dialog.VinInputDialog(activity, activity.getString(R.string.vin_input)) {
            @Override
            public void onScan() {
            }

            @Override
            public void onVinConfirmed(String vin) {
                DiagnoseConstants.VIN_CODE = vin;
                DiagnoseSession.getInstance().handleVinBroadcast(vin);
                if (onVin != null) {
                    onVin.onResult(activity);
                }
            }

            @Override
            public void onDismiss() {
                if (onSkip != null) {
                    onSkip.run();
                }
            }
        };
        d.setShowScan(false);
        d.setShowCancel(allowSkip);
        d.showWithSkipButton(false);
        return d;
    }

    /**
     * Asks for the VIN of the vehicle to diagnose and hands it to the session; with manual entry
     * allowed the user may skip it (and pick the vehicle by hand), else the VIN is required.
     */
    public static void show(Activity activity, boolean allowManual) {
        if (activity != null && !activity.isFinishing()) {
            ask(activity, allowManual, null, null);
        }
    }

    /** Asks for the VIN, hands it to the session, then goes on from the activity. */
    public static void show(Activity activity, Callback callback) {
        ask(activity, true, callback, null);
    }

    /** Asks for the VIN; the callback hears 0 once one was given, 1 when the question was skipped. */
    public static void show(Activity activity, final ProgressCallback callback) {
        ask(activity, true, new Callback() {
            @Override
            public void onResult(Activity activity) {
                callback.onProgressChanged(0);
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onProgressChanged(1);
            }
        });
    }

    /** The CAN analyzer asks for the VIN too, and goes on without one when it is skipped. */
    public static void showForCanAnalyzer(Activity activity) {
        show(activity, true);
    }

    public static void open(Activity activity) {
        show(activity, false);
    }

    /** Lets the user start the passenger car (1) or the heavy-duty (2) diagnosis. */
    public static void showStartChoice(Activity activity, final ProgressCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.common_title_tips)
                .setItems(new CharSequence[]{activity.getString(R.string.ui_start_car_diagnosis),
                        activity.getString(R.string.ui_start_heavy_duty_diagnosis)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onProgressChanged(which + 1);
                    }
                }).show();
    }

    public static void setSerialNo(Activity activity, String serial) {
        serialNo = serial;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceHelper.getInstance(context).getBoolean(key, defaultValue);
    }

    /**
     * Starts the diagnosis of a history record's vehicle (with its VIN, series and year) on the
     * device set by {@link #setSerialNo}. Returns the software state: 0 started, 1 not
     * downloaded, 2 not purchased.
     */
    public static int enterDiagnose(Activity activity, String vin, String carSeries, String year,
                                    List<SystemItem> systems, String softPackageId) {
        String serial = TextUtils.isEmpty(serialNo) ? PreferenceHelper.getInstance(activity).getString("serialNo") : serialNo;
        int state = AppUtils.checkSoftwareState(activity, serial, softPackageId);
        if (state != 0) {
            return state;
        }
        DiagnoseConstants.VIN_CODE = vin;
        app.core.vehicle.info.VehicleInfo2 vehicle = DiagnoseSession.getInstance().getOrCreateDiagService();
        vehicle.setVin(vin);
        vehicle.setModel(carSeries);
        vehicle.setYear(year);
        AppUtils.startSoftware(activity, serial, softPackageId);
        return 0;
    }

    /**
     * What the VIN itself tells: "vin" and "year", the model year of its 10th character (a letter
     * in the 7th place marks the cycle from 2010); null for no 17-character VIN.
     */
    public Bundle queryByVin(Context context, String vin) {
        String year = modelYear(vin);
        if (year == null) {
            return null;
        }
        Bundle data = new Bundle();
        data.putString("vin", vin.toUpperCase());
        data.putString("year", year);
        return data;
    }

    static String modelYear(String vin) {
        if (vin == null || vin.trim().length() != 17) {
            return null;
        }
        String v = vin.trim().toUpperCase();
        int index = YEAR_CODES.indexOf(v.charAt(9));
        if (index < 0) {
            return "";
        }
        return String.valueOf(1980 + index + (Character.isLetter(v.charAt(6)) ? 30 : 0));
    }
}
