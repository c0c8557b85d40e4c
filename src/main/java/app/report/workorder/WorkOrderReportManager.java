package app.report.workorder;

import android.content.Context;

import app.api.QueryCallback;
import app.diag.checkitem.DiagnosticResult;
import app.diag.checkitem.OrderListResult;
import app.diag.session.DiagReportUtils;
import app.adas.model.DiagnoseReport;
import app.lib.pro.ui.ecology.workorder.AutoSearchManager;
import app.workorder.action.WorkOrderAction;
import com.google.gson.Gson;
import com.renvenix.x431pro.activity.GDApplication;

/**
 * The diagnosis report of the current work order: submitReport uploads the report the report
 * screen last kept as the order's diagnostic result, once (the order is then ready).
 */
public class WorkOrderReportManager {
    private static WorkOrderReportManager instance;
    public boolean workOrderReady;

    public static synchronized WorkOrderReportManager getInstance() {
        if (instance == null) {
            instance = new WorkOrderReportManager();
        }
        return instance;
    }

    public boolean isWorkOrderReady() {
        return workOrderReady;
    }

    /**
     * Uploads the kept report, with repairType as its description, for the current work order in
     * the background; the callback (may be null) hears success, or failure code 0. Without a
     * current order nothing is sent.
     */
    public void submitReport(final int repairType, final QueryCallback callback) {
        final OrderListResult.OrderInfo order = AutoSearchManager.getInstance().getCurrentOrder();
        if (order == null) {
            return;
        }
        final Context context = GDApplication.getAppContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done;
                try {
                    DiagnoseReport report = DiagReportUtils.loadReportInfo(context).blockingFirst();
                    done = new WorkOrderAction(context).uploadDiagnosticResult(new DiagnosticResult(order.getOrder_id(),
                            String.valueOf(repairType), "", "", report.getStrRemoteReportURL(), new Gson().toJson(report)));
                } catch (RuntimeException e) {
                    done = false;
                }
                workOrderReady = done;
                if (callback != null) {
                    if (done) {
                        callback.onSuccess(null);
                    } else {
                        callback.onFailure(0);
                    }
                }
            }
        }).start();
    }
}
