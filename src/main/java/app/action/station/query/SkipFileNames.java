package app.action.station.query;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the maintenance station (M station) page for a device: start shows
 * MaintenanceStationActivity with the serial number, then runs the optional follow-up.
 */
public class SkipFileNames {

    private final Activity activity;
    private final String serialNo;
    private final Runnable onStarted;

    public SkipFileNames(Activity activity, String serialNo, Runnable onStarted) {
        this.activity = activity;
        this.serialNo = serialNo;
        this.onStarted = onStarted;
    }

    public void start() {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.renvenix.x431pro.activity.centralControl.MaintenanceStationActivity");
        intent.putExtra("serialNo", serialNo);
        intent.putExtra("source", "m_station");
        activity.startActivity(intent);
        if (onStarted != null) {
            onStarted.run();
        }
    }
}
