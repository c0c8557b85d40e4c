package app.core.remote;

public class RemoteSession {
}
