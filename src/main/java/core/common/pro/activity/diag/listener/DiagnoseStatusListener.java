package core.common.pro.activity.diag.listener;

/**
 * Hears the status of a diagnose session change.
 */
public interface DiagnoseStatusListener {
}
