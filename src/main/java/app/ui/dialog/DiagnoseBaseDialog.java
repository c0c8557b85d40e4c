package app.ui.dialog;

public class DiagnoseBaseDialog {
}
