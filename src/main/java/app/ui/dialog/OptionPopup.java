package app.ui.dialog;

public class OptionPopup {
}
