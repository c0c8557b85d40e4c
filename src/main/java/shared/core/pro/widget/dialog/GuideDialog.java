package shared.core.pro.widget.dialog;

/**
 * A first-use guide shown over the diagnose screen.
 */
public class GuideDialog {
}
