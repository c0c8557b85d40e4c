package app.ui.dialog;

public class ProgressDialogUtil {
}
