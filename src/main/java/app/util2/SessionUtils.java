package app.util2;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;

/**
 * Puts the globals of a diagnose start back to their defaults before a new start.
 */
public class SessionUtils {
    public static void resetSession() {
        DiagnoseConstants.DIAG_AutoSearchSetArgs = "";
        DiagnoseConstants.SHOW_EXIT_DIALOG = false;
    }
}
