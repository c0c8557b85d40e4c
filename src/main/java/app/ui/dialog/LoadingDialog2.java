package app.ui.dialog;

public class LoadingDialog2 {
}
