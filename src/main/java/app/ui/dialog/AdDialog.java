package app.ui.dialog;

public class AdDialog {
}
