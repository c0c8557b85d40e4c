package shared.core.pro.app.session;

/**
 * Handles the messages of one diagnose session.
 */
public class SessionHandler {
}
