package app.ui.dialog;

public class ConfirmDialog {
}
