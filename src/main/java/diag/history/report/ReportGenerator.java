/*
 * Produces a PDF report file for one vehicle's diagnostic history and reports the outcome through
 * a ReportCallback. generate builds the file path from the device serial, VIN and timestamp,
 * returns at once if that file exists or storage is low, then registers resultReceiver and waits
 * for PrintPrep's format check. After that check it builds a DiagnoseReport, saves it on an IO
 * thread and starts ReportIntentService with the save action. The service's result broadcast
 * reaches resultReceiver, which dismisses the progress dialog and calls the callback. context,
 * callback and reportPath are shared state set by generate, so unregister must not run before
 * generate.
 */
package diag.history.report;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;
import com.renvenix.x431pro.module.history.model.VehicleInfo;

import app.diag.session.DiagReportUtils;
import app.adas.model.DiagnoseReport;
import app.ui.dialog.DialogUtils;
import app.util2.AppUtils;
import app.util2.PrintPrep;
import app.util.FileUtil;
import core.util.ToastUtils;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.config.AppConfig;

import java.io.File;

public class ReportGenerator {

    /**
     * File names are appended to this directly, so the path must end with a separator.
     */
    public static final String REPORT_DIR = AppConfig.REPORT_PATH;

    /**
     * Every failure raised in this class passes reason 1.
     */
    public interface ReportCallback {
        void onSuccess(String filePath);

        void onFailure(int reason);
    }

    public Context context;
    public DiagnoseReport report;
    public ReportCallback callback;
    public String reportPath;

    /**
     * Ignores broadcasts without a callback, with another action, or with a type other than txt or
     * pdf. A missing save_result counts as failure. On success the callback receives reportPath.
     */
    public final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || callback == null) return;
            if (!intent.getAction().equalsIgnoreCase("com.renvenix.report.action_result")) return;
            String type = intent.getStringExtra("reprot_type");
            if (!"txt".equals(type) && !"pdf".equals(type)) return;

            DialogUtils.dismissProgressDialog(ReportGenerator.this.context);
            if (intent.getBooleanExtra("save_result", false)) {
                callback.onSuccess(reportPath);
            } else {
                callback.onFailure(1);
                ToastUtils.show(ReportGenerator.this.context, R.string.diagnose_report_create_pdf_file_err);
            }
        }
    };

    /**
     * Builds the PDF path and, unless the file already exists, starts saving it via the report service.
     */
    public void generate(Activity activity, String deviceSerial, VehicleInfo vehicle,
                         String menuJson, String totalTime, ReportCallback callback) {
        // These fields are read later by the receiver and the save observer, so a second generate
        // call redirects the results of the first.
        this.context = activity;
        this.callback = callback;

        File dir = new File(REPORT_DIR);
        if (!dir.exists()) FileUtil.createDirectory(dir);

        // Each non-empty part adds a trailing underscore. For example, serial "S1", an empty VIN,
        // an empty timestamp and vehicle id 7 give REPORT_DIR + "S1_7.pdf".
        String prefix = "";
        if (!TextUtils.isEmpty(deviceSerial)) prefix += deviceSerial + '_';
        if (!TextUtils.isEmpty(vehicle.getVIN())) prefix += vehicle.getVIN() + '_';

        // Colons and spaces are stripped so the timestamp can be used in a file name; for example,
        // "a b:c" becomes "abc".
        String nickname = vehicle.getTimeStamp();
        reportPath = REPORT_DIR + prefix
                + (TextUtils.isEmpty(nickname) ? "" + vehicle.getVehicleId() : nickname)
                .replace(":", "").replace(" ", "") + ".pdf";

        // An existing file is reused without being regenerated, and no receiver is registered on
        // this path.
        if (new File(reportPath).exists()) {
            callback.onSuccess(reportPath);
            return;
        }
        // The threshold is compared against whatever unit FileUtil.getAvailableStorage returns.
        if (FileUtil.getAvailableStorage() < 3.0) {
            ToastUtils.show(context, R.string.txt_less_storage_space);
            callback.onFailure(1);
            return;
        }

        // The receiver is registered before any save starts, so the service's result broadcast
        // cannot arrive unheard.
        registerReceiver();
        PrintPrep.checkReportFormatThen(activity, new PrintPrep.ReadyCallback() {
            @Override
            public void next() {
                DialogUtils.showProgressDialog(context, context.getString(R.string.please_wait), true);
                // Built only after reportPath is set, because createReportModel stores it as the
                // PDF file name.
                report = createReportModel(vehicle, menuJson, totalTime);
                DiagReportUtils.saveReportInfo(context, report)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override public void onSubscribe(Disposable d) {}
                            // The service starts for any emitted value, true or false; the real
                            // outcome then arrives through resultReceiver.
                            @Override public void onNext(Boolean ok) {
                                Intent svc = new Intent(context, ReportIntentService.class);
                                svc.setAction("com.renvenix.report.action_save");
                                svc.putExtra("reprot_type", "pdf");
                                context.startService(svc);
                            }
                            // A save error never reaches the service, so the dialog and callback
                            // are handled here instead.
                            @Override public void onError(Throwable t) {
                                t.printStackTrace();
                                DialogUtils.dismissProgressDialog(context);
                                callback.onFailure(1);
                                ToastUtils.show(context, R.string.diagnose_report_create_pdf_file_err);
                            }
                            @Override public void onComplete() {}
                        });
            }
        });
    }

    /** Unregister the receiver. */
    public void unregister() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets this be called repeatedly.
        try { context.unregisterReceiver(resultReceiver); }
        catch (Exception e) { e.toString(); }
    }

    /**
     * Copies vehicle fields into a new report. The engine-size slot carries totalTime, and mileage
     * is turned into a string before formatting.
     */
    public final DiagnoseReport createReportModel(VehicleInfo v, String menuJson, String totalTime) {
        DiagnoseReport r = new DiagnoseReport();
        r.setTitle(context.getString(com.launch.core.R.string.diagnostic_history));
        r.setDiagnoseReportPlatenumber(v.getLicenseNumber());
        r.setStrCarYear(v.getYear());
        r.setStrcarType(v.getCar_name());
        r.setStrCarMode(v.getModel());
        r.setStrCarVin(v.getVIN());
        r.setStrODO(AppUtils.formatMileage(context, "" + v.getMileage(), true));
        r.setStrEngineSize(totalTime);
        r.setStrTime(formatTime(v.getTimeStamp()));
        r.setStrSoftVer(v.getVehicleSoftVersion());
        r.setStrApkVer(v.getDiagSoftVersion());
        r.setStrPath(v.getMenuPath());
        r.setHistory_detail_json(menuJson);
        r.setPdfFileName(reportPath);
        r.setSoftPackageId(v.getVehicleUID());
        r.setStrSerialNo(v.getSerialNo());
        r.setType(4385);
        return r;
    }

    /**
     * Expects "date time" text with a dash-separated year-month-day date. With month-first dates,
     * "YYYY-MM-DD hh:mm" becomes "MM/DD/YYYY hh:mm". Input without a space or two dashes, or null
     * input, throws inside the try and comes back unchanged.
     */
    public final String formatTime(String timeStr) {
        try {
            if (AppUtils.isMonthFirstDate(context)) {
                String[] parts = timeStr.split(" ");
                String[] dateParts = parts[0].split("-");
                return dateParts[1] + '/' + dateParts[2] + '/' + dateParts[0] + ' ' + parts[1];
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return timeStr;
    }

    public final void registerReceiver() {
        IntentFilter f = new IntentFilter();
        f.addAction("com.renvenix.report.action_result");
        context.registerReceiver(resultReceiver, f);
    }
}
