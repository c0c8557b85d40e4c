package app.ui.dialog;

public class WaitDialog {
}
