package app.core.pro.diag.session.listener;

/**
 * Hears the title of a diagnose session change.
 */
public interface DiagnoseTitleListener {
}
