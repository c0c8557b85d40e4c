package app.core.pro.diag.session.listener;

/**
 * Hears the messages of a diagnose session.
 */
public interface DiagnoseMessageListener {
}
