package app.remote;

public class RemoteManager {
}
