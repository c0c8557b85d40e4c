package app.core.remote;

/**
 * A remote diagnose session with another device.
 */
public class RemoteSession {
}
