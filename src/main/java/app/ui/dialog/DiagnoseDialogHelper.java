package app.ui.dialog;

public class DiagnoseDialogHelper {
}
