package app.module.report;

import android.content.Context;

/** The state of the work order a diagnosis runs for (set by the work order screens). */
public class WorkOrderManager {
    private static WorkOrderManager instance;
    public String odoType;
    public boolean authorizationValid;
    public boolean connectFailed;
    public boolean manualInputVin;
    public boolean manualMode;
    public boolean returnVinOnly;
    public boolean workOrderEnabled;
    public boolean needCheckAuthorization;


    public static synchronized WorkOrderManager getInstance(Context arg0) {
        if (instance == null) {
            instance = new WorkOrderManager();
        }
        return instance;
    }

    public String getOdoType() {
        return odoType;
    }

    public boolean isAuthorizationValid() {
        return authorizationValid;
    }

    public boolean isConnectFailed() {
        return connectFailed;
    }

    public boolean isManualInputVin() {
        return manualInputVin;
    }

    public boolean isManualMode() {
        return manualMode;
    }

    public boolean isReturnVinOnly() {
        return returnVinOnly;
    }

    public boolean isWorkOrderEnabled() {
        return workOrderEnabled;
    }

    /** Whether the next diagnosis result must check the work order's authorization (checked once). */
    public boolean needCheckAuthorization() {
        return needCheckAuthorization;
    }

    public void setNeedCheckAuthorization(boolean needCheckAuthorization) {
        this.needCheckAuthorization = needCheckAuthorization;
    }
}
