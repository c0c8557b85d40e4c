package app.core.pro.helper;

/**
 * Assists the diagnose screen with the steps of a session.
 */
public class DiagnoseAssistant {
}
