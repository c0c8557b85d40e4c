package shared.core.pro.widget.dialog;

public class OptionDialog {
}
