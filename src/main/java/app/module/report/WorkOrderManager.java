package app.module.report;

import android.content.Context;

/*GEN*/
public class WorkOrderManager {


    /*FILL*/ public static void getInstance(Context arg0) {
        // if (workOrderMode && WorkOrderManager.getInstance(context).isWorkOrderEnabled()) { | extraJson.put("isManualInputVin", WorkOrderManager.getInstance(context).isManualInputVin());
    }
}
