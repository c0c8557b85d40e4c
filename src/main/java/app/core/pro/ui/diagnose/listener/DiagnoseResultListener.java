package app.core.pro.ui.diagnose.listener;

/**
 * Hears where a diagnose report uploaded to the cloud can be read.
 */
public interface DiagnoseResultListener {
    void onReportUploaded(String reportUrl);
}
