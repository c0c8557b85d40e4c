package app.diag.checkitem;

/**
 * The short diagnosis report of an order: what was found, the parts and the fix, the full report's
 * address and the diagnosis data.
 */
public class DiagnosticResult {
    private String order_id;
    private String mDescription;
    private String mFillting;
    private String mSolution;
    private String report_url;
    private String mContent;

    public DiagnosticResult(String order_id, String description, String fitting, String solution, String reportUrl, String content) {
        this.order_id = order_id;
        this.mDescription = description;
        this.mFillting = fitting;
        this.mSolution = solution;
        this.report_url = reportUrl;
        this.mContent = content;
    }

    public String getOrder_id() { return order_id; }
    public String getmDescription() { return mDescription; }
    public String getmFillting() { return mFillting; }
    public String getmSolution() { return mSolution; }
    public String getReport_url() { return report_url; }
    public String getmContent() { return mContent == null ? "" : mContent; }
}
