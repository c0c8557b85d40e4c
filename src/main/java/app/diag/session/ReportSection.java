package app.diag.session;

import android.content.Context;

import app.adas.model.DiagnoseReport;

/**
 * One section of the PDF report, written into the builder's document with its fonts and cells.
 */
public abstract class ReportSection extends PdfReportBuilder {
    /** Writes the section for the report; false when the document refused it. */
    public abstract boolean addSection(Context context, DiagnoseReport model);
}
