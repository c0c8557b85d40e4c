package app.ui.dialog;

public class InputDialogBase {
}
