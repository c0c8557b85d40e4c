package app.ui.dialog;

public class ListDialogBase {
}
