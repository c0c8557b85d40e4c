/*
 * Bridges a diagnosis that runs in the diagnose screen to a listener by listening for its
 * broadcasts. startSession resets the flags, registers the receiver for four actions, stores VIN
 * and plate in the shared DiagnoseSession and opens the screen. The receiver sets finished on a
 * completed scan or a failure, and reported on the report. A report, a failure or cancelDiagnose
 * unregisters the receiver, and release guards against unregistering twice.
 */
package app.base.pro.feature.ecology.diag.background;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.diag.checkitem.DiagnoseListener;
import app.diagnose.session.DiagnoseSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One background diagnosis of a vehicle (VIN, plate, package): the diagnosis runs in the
 * diagnose screen, which broadcasts its phases, the systems it scans, the report and failures;
 * this session hands them to its listener until the diagnosis ends or is cancelled.
 */
public class BackgroundDiagnoseSession {
    public static final String ACTION_STATUS = "x431.background.diag.status";
    public static final String ACTION_SYSTEM = "x431.background.diag.system";
    public static final String ACTION_REPORT = "x431.background.diag.report";
    public static final String ACTION_FAILED = "x431.background.diag.failed";
    /**
     * Only sent, by cancelDiagnose; the receiver's filter does not include it.
     */
    public static final String ACTION_CANCEL = "x431.background.diag.cancel";
    /** The phase of a finished scan. */
    public static final int TYPE_SCAN_COMPLETE = 7;

    private final Activity activity;
    private DiagnoseListener listener;
    /**
     * Set by a completed scan, a failure or a cancel; cleared only by startSession.
     */
    private boolean finished;
    private boolean reported;
    /**
     * True while the receiver is registered; lets release run once and lets hasPendingTasks tell a
     * live session from a released one.
     */
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With a null listener every broadcast is ignored.
            if (listener == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case ACTION_STATUS:
                    // Only the scan-complete phase ends the scan; other phases are just forwarded.
                    if (intent.getIntExtra("type", 0) == TYPE_SCAN_COMPLETE) {
                        finished = true;
                    }
                    listener.onDiagStatus(intent);
                    break;
                case ACTION_SYSTEM:
                    listener.onSystemProgress(intent);
                    break;
                case ACTION_REPORT:
                    reported = true;
                    String report = intent.getStringExtra("report");
                    JSONObject json = null;
                    try {
                        json = report == null ? null : new JSONObject(report);
                    } catch (JSONException e) {
                        json = null;
                    }
                    // A report that is not valid JSON still reaches the listener as text, with a
                    // null object; a missing code arrives as -1.
                    listener.onReport(intent.getIntExtra("code", -1), report, json);
                    // The report is the last message expected, so the receiver is dropped after
                    // handing it on.
                    release();
                    break;
                case ACTION_FAILED:
                    finished = true;
                    listener.onDiagFailed(intent.getIntExtra("code", -1), intent.getStringExtra("message"));
                    release();
                    break;
                default:
                    break;
            }
        }
    };

    public BackgroundDiagnoseSession(Activity activity) {
        this.activity = activity;
    }

    /** Starts the diagnosis of the vehicle; its reports go to listener. */
    public void startSession(String vin, String plate, String softPackageId, boolean uploadReport, DiagnoseListener listener) {
        this.listener = listener;
        // The flags are reset before registering, so a reused session does not carry the previous
        // run's state.
        finished = false;
        reported = false;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_STATUS);
        filter.addAction(ACTION_SYSTEM);
        filter.addAction(ACTION_REPORT);
        filter.addAction(ACTION_FAILED);
        activity.registerReceiver(receiver, filter);
        registered = true;
        // VIN and plate are stored in the shared DiagnoseSession before the diagnose screen
        // starts.
        DiagnoseSession session = DiagnoseSession.getInstance();
        session.setVin(vin);
        session.setLicensePlate(plate);
        activity.startActivity(new Intent(activity, com.renvenix.x431pro.activity.diagnose.DiagnoseActivity.class));
    }

    /** Whether the scan has ended (completed or failed). */
    public boolean isFinished() {
        return finished;
    }

    /** Whether the scan has ended but its report is still to come. */
    public boolean hasPendingTasks() {
        // Example: after a scan-complete status and before the report, finished is true, reported
        // false and the receiver still registered, so this is true. After a failure, release has
        // cleared registered, so it is false.
        return finished && !reported && registered;
    }

    public void cancelDiagnose() {
        activity.sendBroadcast(new Intent(ACTION_CANCEL));
        // The flag is set and the receiver released right away, without waiting for an answer, so
        // hasPendingTasks is then false.
        finished = true;
        release();
    }

    private void release() {
        // Makes repeated calls harmless, such as a cancel after a report. unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered, which the catch
        // also absorbs.
        if (registered) {
            registered = false;
            try {
                activity.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
