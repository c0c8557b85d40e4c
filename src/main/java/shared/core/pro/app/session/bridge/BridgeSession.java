package shared.core.pro.app.session.bridge;

public class BridgeSession {
}
