package app.ui.dialog;


/*GEN*/
public class DiagnoseDialogHelper {
    public static String systemName;

    /*FILL*/ public static void dismissAll() {
        // DiagnoseDialogHelper.dismissAll();
    }

    public static void setSystemName(String value) {
        systemName = value;
    }
}
