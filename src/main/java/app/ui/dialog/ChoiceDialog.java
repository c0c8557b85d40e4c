package app.ui.dialog;

public class ChoiceDialog {
}
