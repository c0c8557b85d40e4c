package shared.core.pro.app.session.bridge;

/**
 * A diagnose session relayed through the remote bridge.
 */
public class BridgeSession {
}
