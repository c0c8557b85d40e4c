package shared.core.pro.app.session.bridge;

/**
 * Connects a diagnose session to the bridge of a remote session.
 */
public class BridgeConnector {
}
