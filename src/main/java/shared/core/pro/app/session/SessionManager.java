package shared.core.pro.app.session;

/**
 * Shared manager of diagnose sessions; the screen keeps one for all its instances.
 */
public class SessionManager {
}
