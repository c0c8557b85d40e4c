package app.core.remote;

public class RemoteClient {
}
