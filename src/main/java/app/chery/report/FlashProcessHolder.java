package app.chery.report;

import android.content.Context;
import android.content.Intent;

import com.renvenix.x431pro.activity.pdf.ReportIntentService;

import java.util.LinkedHashMap;

/**
 * The reports of the OEM (VDS) flashing, one per flow, each a DiagReport with its steps in the
 * order they ran: instance for the flashing under way, onlineProcess and offlineProcess for the
 * report whose upgrade result is uploaded, logInstance for the upload of the flash log, and
 * currentReport for the diagnosis report of the session (null until one is made).
 * startReportActivity and saveProcess hand a report to ReportIntentService, which writes it as a
 * PDF and answers with the broadcast "com.renvenix.report.action_result" carrying the same
 * "reprot_type" and "save_result".
 */
public class FlashProcessHolder {
    public static final String ACTION_SAVE = "com.renvenix.report.action_save";
    public static final String EXTRA_REPORT = "chery_report";

    public static DiagReport instance = newReport();
    public static DiagReport onlineProcess = newReport();
    public static DiagReport offlineProcess = newReport();
    public static DiagReport logInstance = newReport();
    public static DiagReport currentReport;

    public static DiagReport newReport() {
        DiagReport report = new DiagReport();
        report.setReportFlashProcess(new LinkedHashMap<String, FlashStepRecord>());
        return report;
    }

    /** Makes the report of the flashing ("chery_flash_pdf"): it becomes the report whose upgrade
     * result is uploaded next. */
    public static void startReportActivity(Context context, String type, DiagReport report) {
        currentReport = report;
        if ("chery_flash_offline_pdf".equals(type)) {
            offlineProcess = report;
        } else {
            onlineProcess = report;
        }
        saveProcess(context, type, report);
    }

    /** Writes the report as a PDF (again, e.g. with the upload result as its last step). */
    public static void saveProcess(Context context, String type, DiagReport report) {
        Intent intent = new Intent(context, ReportIntentService.class);
        intent.setAction(ACTION_SAVE);
        intent.putExtra("reprot_type", type);
        intent.putExtra(EXTRA_REPORT, report);
        context.startService(intent);
    }
}
