package app.core.pro.ui.diagnose.handler;

/**
 * Helps the diagnose screen to lay out its pages.
 */
public class DiagnosePageHelper {
}
