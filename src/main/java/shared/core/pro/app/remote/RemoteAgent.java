package shared.core.pro.app.remote;

public class RemoteAgent {
}
