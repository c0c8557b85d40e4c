package app.lib.pro.feature.trial;

import android.content.Context;

import app.core.common.prefs.PreferenceHelper;

/**
 * The diagnose time a trial device has used, saved per serial number, so the trial ends when its
 * time is used up whatever the preferences of the session say.
 */
public class DiagTimeRecorder {
    private final Context context;
    private final String serialNo;
    private long totalTime;
    private String date = "";

    public DiagTimeRecorder(Context context, String serialNo) {
        this.context = context;
        this.serialNo = serialNo == null ? "" : serialNo;
        this.totalTime = PreferenceHelper.getInstance(context).getLong("trial_total_" + this.serialNo, 0L);
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void save(String serialNo) {
        String serial = serialNo == null ? this.serialNo : serialNo;
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        prefs.putLong("trial_total_" + serial, totalTime);
        prefs.putString("trial_date_" + serial, date);
    }
}
