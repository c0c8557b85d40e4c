package app.diagnose.bind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.adas.model.DiagnoseReport;
import app.util2.PathUtils;
import app.util2.date.DateUtils;

/**
 * Names the PDF of a diagnosis report: show asks the user for the file name (the name set for the
 * step, else one made from the report type and the time), then tells the screen, through its
 * OnReportFormatListener, that the report may be built. getFileName is the chosen PDF's path in
 * the report folder.
 */
public class PdfNamer {

    /** The screen that builds the report once its name is chosen. */
    public interface OnReportFormatListener {
        void onSelectReportFormatBack();
    }

    /** Told the path of the PDF once its name is chosen. */
    public interface PdfCallback {
        void onPdfNamed(String path);
    }

    private final Activity activity;
    private final int reportType;
    private OnReportFormatListener listener;
    private PdfCallback pdfCallback;
    private final SparseArray<String> names = new SparseArray<>();
    private final List<DiagnoseReport> reports = new ArrayList<>();
    private int infoType;
    private boolean infoFlag;
    private String fileName;

    public PdfNamer(Activity activity) {
        this(activity, null, 0);
    }

    public PdfNamer(Activity activity, int reportType) {
        this(activity, null, reportType);
    }

    public PdfNamer(Activity activity, OnReportFormatListener listener, int reportType) {
        this.activity = activity;
        this.listener = listener;
        this.reportType = reportType;
    }

    /** A PDF path from the report type and the current time, e.g. ".../report/report1_20240101120000.pdf". */
    public String createFileName() {
        return toPath("report" + reportType + "_" + DateUtils.formatNow("yyyyMMddHHmmss"));
    }

    private static String toPath(String name) {
        String file = name.toLowerCase().endsWith(".pdf") ? name : name + ".pdf";
        return PathUtils.getReportPath() + File.separator + file;
    }

    /** The chosen PDF's path; a new name from the type and time while none was chosen. */
    public String getFileName() {
        if (fileName == null) {
            fileName = createFileName();
        }
        return fileName;
    }

    /** The name proposed in the dialog of this step. */
    public void setFileName(int index, String name) {
        names.put(index, name);
    }

    /** The reports to merge into the one being named (the host report). */
    public List<DiagnoseReport> getReports() {
        return reports;
    }

    /** The kind of report (e.g. the battery type) and whether its analysis ran. */
    public void setReportInfo(int type, boolean flag) {
        infoType = type;
        infoFlag = flag;
    }

    public void setPdfListener(OnReportFormatListener listener) {
        this.listener = listener;
    }

    public void setPdfCallback(PdfCallback callback) {
        this.pdfCallback = callback;
    }

    public void show(int index) {
        show(index, null);
    }

    public void showNextDialog(int index) {
        show(index, null);
    }

    /** Asks for the file name of step index, proposing defaultName (else the step's name). */
    public void show(final int index, String defaultName) {
        String proposed = !TextUtils.isEmpty(defaultName) ? defaultName : names.get(index);
        if (TextUtils.isEmpty(proposed)) {
            proposed = new File(createFileName()).getName().replace(".pdf", "");
        }
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setText(proposed);
        new AlertDialog.Builder(activity)
                .setTitle(com.renvenix.x431.diag.R.string.report_name_title)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = input.getText().toString().trim();
                        if (name.isEmpty()) {
                            return;
                        }
                        setFileName(index, name);
                        fileName = toPath(name);
                        if (pdfCallback != null) {
                            pdfCallback.onPdfNamed(fileName);
                        }
                        if (listener != null) {
                            listener.onSelectReportFormatBack();
                        }
                    }
                })
                .show();
    }
}
