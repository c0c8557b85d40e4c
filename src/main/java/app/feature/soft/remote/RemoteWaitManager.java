package app.feature.soft.remote;

public class RemoteWaitManager {
}
