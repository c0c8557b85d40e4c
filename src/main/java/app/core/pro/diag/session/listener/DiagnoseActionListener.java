package app.core.pro.diag.session.listener;

/**
 * Hears the actions of a diagnose session.
 */
public interface DiagnoseActionListener {
}
