package app.core.pro.widget.dialog;

public class ProgressTipDialog {
}
