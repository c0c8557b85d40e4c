package shared.common.pro.feature.session;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;

/**
 * Forgets the vehicle of the last session when the diagnose screen closes.
 */
public class SessionCleaner {
    public static void clear() {
        DiagnoseConstants.VIN_CODE = "";
        DiagnoseConstants.CurrentVehicleVoltage = "";
        DiagnoseConstants.DIAG_AutoSearchSetArgs = "";
    }
}
