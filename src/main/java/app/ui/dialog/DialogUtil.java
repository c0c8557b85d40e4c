package app.ui.dialog;

public class DialogUtil {
}
