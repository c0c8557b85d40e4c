package app.ui.dialog;

/**
 * State shared by the dialogs of a running diagnosis: the name of the system being diagnosed,
 * which the diagnosis program reports. Closing the diagnosis dialogs ends that state.
 */
public class DiagnoseDialogHelper {
    public static String systemName;

    public static void dismissAll() {
        systemName = null;
    }

    public static void setSystemName(String value) {
        systemName = value;
    }
}
