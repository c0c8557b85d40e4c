package shared.core.pro.widget.dialog;

/**
 * A dialog of options for a diagnose page.
 */
public class OptionDialog {
}
