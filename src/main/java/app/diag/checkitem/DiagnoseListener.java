package app.diag.checkitem;

import android.content.Intent;

import org.json.JSONObject;

/**
 * What a background diagnosis reports while it runs: its phase (type 0 connect ... 7 scan
 * complete, with status, current_point and message extras), the system being scanned
 * (systemName, current_point, total_count), the report when it is made, and a failure.
 */
public interface DiagnoseListener {
    void onDiagStatus(Intent intent);

    void onSystemProgress(Intent intent);

    void onReport(int code, String report, JSONObject jsonObject);

    void onDiagFailed(int code, String message);
}
