package app.ui.dialog;

public class DialogUtils {
}
