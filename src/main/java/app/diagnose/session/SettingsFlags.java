package app.diagnose.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.healthDiagnose.HealthDiagnoseActivity;
import com.renvenix.x431pro.activity.healthDiagnose.HealthXWalkActivity;
import com.renvenix.x431pro.activity.healthDiagnose.fragment.HealthVehicleInfoCheckFragment;

import java.io.File;

import app.base.common.callback.ResultCallback;
import app.core.common.prefs.PreferenceHelper;
import app.core.vehicle.info.VehicleInfo2;
import app.log.Logger;
import app.util2.PathUtils;

/**
 * The health diagnosis session (diagnose mode 30): the diagnose screens open its pages (vehicle info
 * check, web check, report) and learn through the ready listener when the session lets the diagnosis go
 * on. The pages report back through the listeners it hands out, which are its own reactions: a passed
 * check or confirmed vehicle info goes on to the diagnosis, a failed check or an exit ends it.
 * The usage that a page is opened for: "0" diagnose, "1" check (result 0 is passed), "2" daily record
 * (posted to the page), "3" quick diagnose, "4" repair, "5" the logo only, "101" the home page,
 * "103" the daily record from the home page.
 */
public class SettingsFlags {
    public static final String USAGE_DIAGNOSE = "0";
    public static final String USAGE_CHECK = "1";
    public static final String USAGE_DAILY_RECORD = "2";
    public static final String USAGE_QUICK_DIAGNOSE = "3";
    public static final String USAGE_REPAIR = "4";
    public static final String USAGE_HOME_PAGE = "101";
    public static final String USAGE_HOME_DAILY_RECORD = "103";
    public static final String PREF_SETTING = "health_setting_";

    /** Whether the health web pages may load from a server whose certificate does not check out; off. */
    public static boolean apkInfoMissing = false;

    public interface ResultListener {
        void onCheckResult(boolean passed);

        void onUsageResult(int result, String usage);

        void onFinished(int code);
    }

    public interface HealthDiagnoseListener {
        void onConfirm(boolean versionChanged, String usage, boolean gasDiagnose);

        void onExit();
    }

    /** What the web check pages report. */
    public interface Chameleon {
        void reportHistoryFile(String usage, String url);

        void onDensoCheckDialogClosed(boolean passed);

        void onDensoCheckResult(int result, String usage);
    }

    public interface ReadyListener {
        void onReady();
    }

    public interface OnSettingListener {
        void onChanged(boolean granted);
    }

    private static SettingsFlags instance;

    public Context context;
    public Activity activity;
    public ReadyListener readyListener;
    public VehicleInfo2 vehicleInfo;
    public String vin;
    public String autoCode;
    public boolean gasDiagnose;
    public int densoWebCmd;

    /** The session, or null before one was made. */
    public static SettingsFlags getInstance() {
        return instance;
    }

    public static synchronized SettingsFlags getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsFlags();
        }
        if (context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /** The session as the plate scan left it (made when there is none). */
    public static SettingsFlags getCachedInstance() {
        return getInstance(null);
    }

    /** A fresh session for a diagnosis. */
    public static SettingsFlags init(Context context) {
        SettingsFlags flags = getInstance(context);
        flags.reset();
        flags.readyListener = null;
        return flags;
    }

    public void setReadyListener(ReadyListener listener) {
        readyListener = listener;
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            context = activity.getApplicationContext();
        }
    }

    public void reset() {
        vin = null;
        autoCode = null;
        vehicleInfo = null;
        gasDiagnose = false;
        densoWebCmd = 0;
    }

    /** The diagnosis screen closes: the session forgets it and its values. */
    public void clearSettings(Activity activity) {
        reset();
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    /** Drops the vehicle info that an earlier plate scan left. */
    public void clearCache() {
        vehicleInfo = null;
    }

    /** Whether setting id (such as "101", the plate scan) is on; on unless turned off. */
    public void requestSetting(String id, OnSettingListener listener) {
        boolean granted = context == null
                || PreferenceHelper.getInstance(context).getBoolean(PREF_SETTING + id, true);
        listener.onChanged(granted);
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /** The vehicle info the diagnosis read (or a plate scan left); with none, one that holds only the VIN. */
    public VehicleInfo2 getVehicleInfo() {
        if (vehicleInfo == null) {
            vehicleInfo = DiagnoseSession.getInstance().vehicleInfo;
        }
        if (vehicleInfo == null) {
            vehicleInfo = new VehicleInfo2();
            vehicleInfo.setVin(vin);
        }
        return vehicleInfo;
    }

    /** Answers 0 when the software of autoCode is not on the device yet (to be downloaded), else 1. */
    public void checkSoft(Context context, String autoCode, ResultCallback callback) {
        this.autoCode = autoCode;
        String serialNo = PreferenceHelper.getInstance(context).getString("serialNo");
        String[] files = TextUtils.isEmpty(autoCode) ? null
                : new File(PathUtils.getVehiclePath(context, serialNo, autoCode)).list();
        callback.onResult(files == null || files.length == 0 ? 0 : 1, autoCode);
    }

    /** The session is set for the software and vehicle: the diagnosis may go on. */
    public void startSoft(Activity activity, String autoCode, String vin) {
        attachActivity(activity);
        this.autoCode = autoCode;
        this.vin = vin;
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    /** Opens the health pages with the vehicle info check. */
    public void open(Activity activity) {
        attachActivity(activity);
        Intent intent = new Intent(activity, HealthDiagnoseActivity.class);
        intent.putExtra("fragmentName", HealthVehicleInfoCheckFragment.class.getName());
        intent.putExtra("usage", USAGE_DIAGNOSE);
        activity.startActivity(intent);
    }

    public void openDiagnose(Activity activity) {
        open(activity);
    }

    /** Ends the health diagnosis: the diagnosis screen closes. */
    public void finishDiagnose() {
        Logger.info("SettingsFlags", "health diagnosis ends");
        if (activity != null) {
            activity.finish();
        }
        clearSettings(activity);
    }

    public void onDensoCheckExit() {
        finishDiagnose();
    }

    public boolean isCheckUsage(String usage) {
        return USAGE_CHECK.equals(usage);
    }

    public boolean isDiagnoseMode(String usage) {
        return USAGE_DIAGNOSE.equals(usage) || USAGE_HOME_PAGE.equals(usage);
    }

    public boolean isRepairUsage(String usage) {
        return USAGE_REPAIR.equals(usage);
    }

    public boolean isQuickDiagnoseUsage(String usage) {
        return USAGE_QUICK_DIAGNOSE.equals(usage);
    }

    public boolean isDailyRecordUsage(String usage) {
        return USAGE_DAILY_RECORD.equals(usage) || USAGE_HOME_DAILY_RECORD.equals(usage);
    }

    public boolean isRepair(String usage) {
        return isRepairUsage(usage);
    }

    public boolean isQuickDiagnose(String usage) {
        return isQuickDiagnoseUsage(usage);
    }

    public boolean isDailyRecord(String usage) {
        return isDailyRecordUsage(usage);
    }

    /** The web page's command (6 to 8 ask for a plate scan first). */
    public void setDensoWebCmd(int cmd) {
        densoWebCmd = cmd;
    }

    public int getDensoWebCmd() {
        return densoWebCmd;
    }

    public ResultListener getResultListener() {
        return resultListener;
    }

    public HealthDiagnoseListener getHealthDiagnoseListener() {
        return healthDiagnoseListener;
    }

    public Chameleon getChameleon() {
        return chameleon;
    }

    public final ResultListener resultListener = new ResultListener() {
        @Override
        public void onCheckResult(boolean passed) {
            if (passed) {
                startSoft(activity, autoCode, vin);
            } else {
                finishDiagnose();
            }
        }

        @Override
        public void onUsageResult(int result, String usage) {
            Logger.info("SettingsFlags", "usage " + usage + " ended with " + result);
            finishDiagnose();
        }

        @Override
        public void onFinished(int code) {
            finishDiagnose();
        }
    };

    public final HealthDiagnoseListener healthDiagnoseListener = new HealthDiagnoseListener() {
        @Override
        public void onConfirm(boolean versionChanged, String usage, boolean gasDiagnose) {
            SettingsFlags.this.gasDiagnose = gasDiagnose;
            if (vehicleInfo != null && !TextUtils.isEmpty(vehicleInfo.getVin())) {
                vin = vehicleInfo.getVin();
            }
            startSoft(activity, autoCode, vin);
        }

        @Override
        public void onExit() {
            finishDiagnose();
        }
    };

    public final Chameleon chameleon = new Chameleon() {
        /** Shows the report the page made. */
        @Override
        public void reportHistoryFile(String usage, String url) {
            if (context == null || TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(context, HealthXWalkActivity.class);
            intent.putExtra("isReportShow", true);
            intent.putExtra("isDemoReport", true);
            intent.putExtra("web_denso_report_url", url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        @Override
        public void onDensoCheckDialogClosed(boolean passed) {
            resultListener.onCheckResult(passed);
        }

        @Override
        public void onDensoCheckResult(int result, String usage) {
            resultListener.onUsageResult(result, usage);
        }
    };
}
