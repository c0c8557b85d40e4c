/*
 * Handles queued save requests one at a time on the IntentService worker thread. onHandleIntent
 * passes the kind to save, which picks the report source and its writer. Every accepted intent is
 * answered with a broadcast to this package that carries the kind and a success flag. The three
 * writers share open, which checks the path, creates its folder, prepares the fonts and opens the
 * iText document; each writer then adds paragraphs and closes the document. Exceptions from
 * loading or writing are caught in onHandleIntent and reported as false.
 */
package com.renvenix.x431pro.activity.pdf;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import app.adas.model.DiagnoseReport;
import app.chery.report.DiagReport;
import app.chery.report.FlashStepRecord;
import app.diag.session.DiagReportUtils;
import app.diag.session.PdfReportBuilder;
import lib.base.app.model.report.FaultCodeInfo;
import lib.base.app.model.report.ReportInfo;
import lib.base.app.model.report.SystemInfo;
import lib.base.app.model.report.TestItemInfo;

/**
 * Writes reports as PDF files off the main thread. Each "com.renvenix.report.action_save" names
 * its kind under "reprot_type": "pdf" the report the report screen last kept (with "reportUrl" as
 * its remote address when given), "merge_pdf" and "obd_pdf" the report under
 * "fault_code_report_content", "haomo_pdf" the vehicle test report (ReportInfo) under "reportInfo", "txt_pdf" the text report
 * under "txt_content" (with the picture at "webBitmapPath"), and "chery_flash_pdf" or
 * "chery_flash_offline_pdf" the flashing report under "chery_report". Every report is written to
 * its own PDF path; the outcome is broadcast as "com.renvenix.report.action_result" with the same
 * "reprot_type" and "save_result".
 */
public class ReportIntentService extends IntentService {
    public static final String ACTION_SAVE = "com.renvenix.report.action_save";
    public static final String ACTION_RESULT = "com.renvenix.report.action_result";
    /**
     * The key keeps the spelling "reprot_type", and senders and receivers must use this exact
     * string.
     */
    public static final String EXTRA_TYPE = "reprot_type";
    public static final String EXTRA_RESULT = "save_result";

    public ReportIntentService() {
        super("ReportIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // An intent with any other action is dropped without a broadcast, so only ACTION_SAVE
        // senders hear back.
        if (intent == null || !ACTION_SAVE.equals(intent.getAction())) {
            return;
        }
        String type = intent.getStringExtra(EXTRA_TYPE);
        boolean saved;
        try {
            saved = save(this, type, intent);
        } catch (Exception e) {
            Log.e("ReportIntentService", "report " + type + " not written", e);
            saved = false;
        }
        Intent result = new Intent(ACTION_RESULT);
        // Setting the package limits delivery to receivers inside this app.
        result.setPackage(getPackageName());
        result.putExtra(EXTRA_TYPE, type);
        result.putExtra(EXTRA_RESULT, saved);
        sendBroadcast(result);
    }

    /** Writes the report of the intent; false when the intent holds no report of that kind. */
    public static boolean save(Context context, String type, Intent intent) throws Exception {
        if ("pdf".equals(type)) {
            // blockingFirst waits on the worker thread for the report the report screen last kept;
            // IntentService never runs onHandleIntent on the main thread. If the source emits
            // nothing, blockingFirst throws, and that exception becomes a false result.
            DiagnoseReport report = DiagReportUtils.loadReportInfo(context).blockingFirst();
            String reportUrl = intent.getStringExtra("reportUrl");
            // A non-empty reportUrl replaces the loaded remote address before writing; an empty or
            // absent one keeps the loaded value.
            if (!TextUtils.isEmpty(reportUrl)) {
                report.setStrRemoteReportURL(reportUrl);
            }
            DiagReportUtils.writePdf(context, report);
            return true;
        }
        if ("haomo_pdf".equals(type)) {
            Serializable report = intent.getSerializableExtra("reportInfo");
            // instanceof is also false for null, so a missing or wrongly typed extra returns false
            // and writes nothing.
            if (!(report instanceof ReportInfo)) {
                return false;
            }
            writeTestPdf(context, (ReportInfo) report);
            return true;
        }
        // Both kinds read the same extra and use the same writer; only the kind echoed in the
        // broadcast differs.
        if ("merge_pdf".equals(type) || "obd_pdf".equals(type)) {
            Serializable report = intent.getSerializableExtra("fault_code_report_content");
            if (!(report instanceof DiagnoseReport)) {
                return false;
            }
            DiagReportUtils.writePdf(context, (DiagnoseReport) report);
            return true;
        }
        if ("txt_pdf".equals(type)) {
            Serializable report = intent.getSerializableExtra("txt_content");
            if (!(report instanceof DiagnoseReport)) {
                return false;
            }
            writeTextPdf(context, (DiagnoseReport) report, intent.getStringExtra("webBitmapPath"));
            return true;
        }
        if ("chery_flash_pdf".equals(type) || "chery_flash_offline_pdf".equals(type)) {
            Serializable report = intent.getSerializableExtra("chery_report");
            if (!(report instanceof DiagReport)) {
                return false;
            }
            writeFlashPdf(context, (DiagReport) report);
            return true;
        }
        // An unknown or null kind writes nothing and is reported as false.
        return false;
    }

    /** The title, the text and, when the file is there, the picture of a text report. */
    public static void writeTextPdf(Context context, DiagnoseReport report, String bitmapPath)
            throws IOException, DocumentException {
        // open runs before the try block, so when the path is empty or the fonts fail there is no
        // file yet and nothing is deleted.
        PdfReportBuilder builder = open(context, report.getPdfFileName());
        Document document = builder.document;
        boolean done = false;
        try {
            document.add(new Paragraph(report.getTitle() == null ? "" : report.getTitle(), builder.titleFont));
            document.add(new Paragraph(report.getPdfText() == null ? "" : report.getPdfText(), builder.normalFont));
            // When the picture file is missing, the picture is skipped and the PDF holds only the
            // text.
            if (!TextUtils.isEmpty(bitmapPath) && new File(bitmapPath).isFile()) {
                Image image = Image.getInstance(bitmapPath);
                // The picture keeps its aspect ratio inside a box 40 points smaller than the page
                // in each direction; for a 595 by 842 point page that box is 555 by 802.
                image.scaleToFit(document.getPageSize().getWidth() - 40, document.getPageSize().getHeight() - 40);
                document.add(image);
            }
            document.close();
            // done becomes true only after a successful close, so the cleanup below runs only when
            // an add or the close threw.
            done = true;
        } finally {
            // On failure the partly written file is closed and deleted, so no broken PDF stays at
            // the report's path, and the original exception still reaches onHandleIntent.
            if (!done) {
                try {
                    document.close();
                } catch (RuntimeException ignored) {
                    // the document may hold no page yet
                }
                new File(report.getPdfFileName()).delete();
            }
        }
    }

    /** The flashing report: its vehicle and device lines, then each step with its result. */
    public static void writeFlashPdf(Context context, DiagReport report) throws IOException, DocumentException {
        PdfReportBuilder builder = open(context, report.getReportFilePath());
        Document document = builder.document;
        document.add(new Paragraph(text(report.getReportTitle()), builder.titleFont));
        // Null or empty entries are skipped, so a report without a VIN prints one line fewer
        // instead of a blank line.
        String[] lines = {report.getReportNumber(), report.getReportVin(), report.getReportVehicleType(),
                report.getReportDeviceSerialNo(), report.getReportDeviceVersion(), report.getReportVehicleSoftVersion(),
                report.getReportTestTime(), report.getReportTestItem(), report.getUpgradeReuslt()};
        for (String line : lines) {
            if (!TextUtils.isEmpty(line)) {
                document.add(new Paragraph(line, builder.normalFont));
            }
        }
        if (report.getReportFlashProcess() != null) {
            // Steps print in the order the map returns its values.
            for (FlashStepRecord step : report.getReportFlashProcess().values()) {
                document.add(new Paragraph(text(step.getProcessTitle()) + "  " + text(step.getRequestResult()), builder.boldFont));
                // A step's response body prints in the small font only when the step allows it and
                // the body is non-empty.
                if (!step.isNotNeedShowResponseBody() && !TextUtils.isEmpty(step.getResponseBody())) {
                    document.add(new Paragraph(step.getResponseBody(), builder.smallFont));
                }
            }
        }
        document.close();
    }

    /** The vehicle test report: its vehicle and device lines, then each system's items with their states and codes. */
    public static void writeTestPdf(Context context, ReportInfo report) throws IOException, DocumentException {
        PdfReportBuilder builder = open(context, report.getReportFilePath());
        Document document = builder.document;
        document.add(new Paragraph(text(report.getReportTitle()), builder.titleFont));
        // The header order here differs from writeFlashPdf: number, time and serial come first,
        // and the VIN comes last.
        String[] lines = {report.getReportNumber(), report.getReportTestTime(), report.getReportDeviceSerialNo(),
                report.getReportVehicleType(), report.getReportMeliageValue(), report.getReportTestItem(),
                report.getReportDeviceVersion(), report.getReportVehicleSoftVersion(), report.getReportVin()};
        for (String line : lines) {
            if (!TextUtils.isEmpty(line)) {
                document.add(new Paragraph(line, builder.normalFont));
            }
        }
        if (report.getReportSystems() != null) {
            for (SystemInfo system : report.getReportSystems()) {
                document.add(new Paragraph(text(system.getSystemName()), builder.boldFont));
                // A system with no item list still prints its name; the empty list only skips the
                // loop.
                for (TestItemInfo item : system.getTestItems() == null ? new java.util.ArrayList<TestItemInfo>() : system.getTestItems()) {
                    document.add(new Paragraph(text(item.getItemName()) + "  " + text(item.getTestState()), builder.normalFont));
                    if (item.getFaultCodeList() != null) {
                        for (FaultCodeInfo code : item.getFaultCodeList()) {
                            document.add(new Paragraph(text(code.getCode()) + "  " + text(code.getDescription()), builder.smallFont));
                        }
                    }
                }
            }
        }
        // Closing the document is what completes the PDF file.
        document.close();
    }

    private static PdfReportBuilder open(Context context, String path) throws IOException, DocumentException {
        // An empty path fails before any folder or file is touched; through onHandleIntent its
        // message reaches only the log.
        if (TextUtils.isEmpty(path)) {
            throw new IOException("the report names no PDF file");
        }
        File dir = new File(path).getParentFile();
        // Missing parent folders are created, several levels at once when needed.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        PdfReportBuilder builder = new PdfReportBuilder();
        // A false result from initialize becomes an IOException, so the save is reported as
        // failed.
        if (!builder.initialize(context, true)) {
            throw new IOException("no report font");
        }
        // The document is opened only after savePdf has received the path, and callers get it back
        // already open, ready for add.
        builder.savePdf(path);
        builder.document.open();
        return builder;
    }

    /**
     * Null becomes empty, so the joined lines above never print the word null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
