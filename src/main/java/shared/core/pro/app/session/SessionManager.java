package shared.core.pro.app.session;

public class SessionManager {
}
