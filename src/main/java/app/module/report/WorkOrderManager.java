package app.module.report;

import android.content.Context;

/*GEN*/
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

    // TYPE? getOdoType  ['extraJson.put("ODO_type", WorkOrderManager.getInstance(context).getOdoType());']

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

    /*FILL*/ public boolean needCheckAuthorization() {
        // if (WorkOrderManager.getInstance(context).needCheckAuthorization()) {
    }

    public void setNeedCheckAuthorization(boolean needCheckAuthorization) {
        this.needCheckAuthorization = needCheckAuthorization;
    }
}
