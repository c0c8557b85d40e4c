package crypto.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.core.common.prefs.PreferenceHelper;
import app.maintain.station.VinInputDialog;
import app.util2.NetworkUtils;

/**
 * Code assist: a repair-help page for a fault code of a given car, opened from the fault code
 * lists and the DTC history when the "is_open_code_assist" setting is on. The page needs the
 * car's VIN; without one the VIN is asked for first (typed or scanned), and the request goes on
 * once it is given.
 */
public class CodeAssistRequest {
    public static final String PREF_ENABLED = "is_open_code_assist";

    private static CodeAssistRequest instance;

    public final Context context;
    public String vehicleUid;
    public String vin;
    public String year;
    public String model;
    public String carName;
    public String engine;
    public VinInputDialog vinDialog;
    /** The code and description waiting for a VIN, with the screen that asked. */
    public String pendingCode;
    public String pendingDescription;
    public Activity pendingActivity;

    /** For a car of the DTC history, with what is known of it. */
    public CodeAssistRequest(Context context, String vehicleUid, String vin, String year, String model,
                             String carName, String engine) {
        this.context = context;
        this.vehicleUid = vehicleUid;
        this.vin = vin;
        this.year = year;
        this.model = model;
        this.carName = carName;
        this.engine = engine;
    }

    /** The request for the car being diagnosed (it takes the VIN that the diagnosis reads). */
    public static synchronized CodeAssistRequest getInstance(Context context) {
        if (instance == null) {
            instance = new CodeAssistRequest(context.getApplicationContext(), "", "", "", "", "", "");
        }
        return instance;
    }

    /** Whether a help page can be asked for this code: the feature is on and there is a code. */
    public boolean hasAssist(String code) {
        return PreferenceHelper.getInstance(context).getBoolean(PREF_ENABLED, false)
                && code != null && !code.trim().isEmpty();
    }

    /** The same as {@link #hasAssist}. */
    public boolean isSupported(String code) {
        return hasAssist(code);
    }

    /**
     * Opens the help page of the code, or first asks for the VIN (requestCode is the scan request
     * of the asking screen, whose result comes back through {@link #setScanResult}).
     */
    public void requestCodeAssist(Activity activity, int requestCode, String code, String description) {
        if (!hasAssist(code) || !NetworkUtils.checkNetwork(activity)) {
            return;
        }
        if (TextUtils.isEmpty(vin)) {
            vin = DiagnoseConstants.VIN_CODE;
        }
        if (!TextUtils.isEmpty(vin)) {
            openPage(activity, code, description);
            return;
        }
        pendingActivity = activity;
        pendingCode = code;
        pendingDescription = description;
        if (vinDialog == null) {
            vinDialog = new VinInputDialog();
        }
        vinDialog.show(activity, requestCode, true, new VinInputDialog.VinInputCallback() {
            @Override
            public void onVinInput(String inputVin) {
                setScanResult(inputVin);
            }
        });
    }

    /** The same as {@link #requestCodeAssist}. */
    public void startRequest(Activity activity, int requestCode, String code, String description) {
        requestCodeAssist(activity, requestCode, code, description);
    }

    /** A VIN typed or scanned for the waiting request: kept, and the waiting page is opened. */
    public void setScanResult(String scannedVin) {
        if (TextUtils.isEmpty(scannedVin)) {
            return;
        }
        vin = scannedVin.trim().toUpperCase();
        if (pendingCode != null && pendingActivity != null) {
            Activity activity = pendingActivity;
            String code = pendingCode;
            String description = pendingDescription;
            pendingActivity = null;
            pendingCode = null;
            pendingDescription = null;
            openPage(activity, code, description);
        }
    }

    /** The help page address: the configured "codeAssist" page with the car and the code. */
    public String buildUrl(String code, String description) {
        String base = NetworkUtils.getUrl(context, "codeAssist", "https://guide.example/repair_guide/mobie/dist/dtc");
        Uri.Builder builder = Uri.parse(base).buildUpon()
                .appendQueryParameter("vin", vin)
                .appendQueryParameter("code", code.trim())
                .appendQueryParameter("desc", description == null ? "" : description)
                .appendQueryParameter("user_id", PreferenceHelper.getInstance(context).getString("user_id", ""));
        appendIfKnown(builder, "uid", vehicleUid);
        appendIfKnown(builder, "year", year);
        appendIfKnown(builder, "model", model);
        appendIfKnown(builder, "car", carName);
        appendIfKnown(builder, "engine", engine);
        return builder.build().toString();
    }

    /** Drops the waiting request and the dialog; the next getInstance starts afresh. */
    public void release() {
        pendingActivity = null;
        pendingCode = null;
        pendingDescription = null;
        if (vinDialog != null) {
            vinDialog.release();
            vinDialog = null;
        }
        synchronized (CodeAssistRequest.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void openPage(Activity activity, String code, String description) {
        NormalWebActivity.open(activity, buildUrl(code, description), code.trim());
    }

    private static void appendIfKnown(Uri.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(name, value.trim());
        }
    }
}
