package shared.core.pro.app.remote;

/**
 * The remote side of a remote diagnose session.
 */
public class RemoteAgent {
}
