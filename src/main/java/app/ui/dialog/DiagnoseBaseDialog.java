package app.ui.dialog;

import android.content.Context;

import app.diagnose.bind.PdfNamer;

/**
 * A step of the report dialogs that follow a diagnosis (report format, insurance, sensing): it
 * knows the report type, the presenter that shows the next step and the listener told when the
 * steps are done. cancelFlag stays true until the user confirms the step.
 */
public abstract class DiagnoseBaseDialog extends BaseDialog {
    public PdfNamer.OnReportFormatListener reportFormatListener;
    public PdfNamer presenter;
    public int reportType;
    public boolean cancelFlag = true;

    public DiagnoseBaseDialog(Context context, PdfNamer.OnReportFormatListener reportFormatListener,
                              PdfNamer presenter, int reportType) {
        super(context);
        this.reportFormatListener = reportFormatListener;
        this.presenter = presenter;
        this.reportType = reportType;
    }
}
