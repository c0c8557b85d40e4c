/*
 * Holds one lazily created shared instance whose workOrderReady flag callers read; synchronized
 * creation gives concurrent first callers the same instance.
 */
package app.core.diag.module.report;


public class ReportUploadManager {
    private static ReportUploadManager instance;
    public boolean workOrderReady;

    public static synchronized ReportUploadManager getInstance() {
        if (instance == null) {
            instance = new ReportUploadManager();
        }
        return instance;
    }

    public boolean isWorkOrderReady() {
        return workOrderReady;
    }
}
