package shared.core.pro.widget.dialog;

public class GuideDialog {
}
