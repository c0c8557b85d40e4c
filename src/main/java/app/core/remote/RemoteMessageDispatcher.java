package app.core.remote;

public class RemoteMessageDispatcher {
}
