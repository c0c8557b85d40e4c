package base.modules.app.home.remote.logic;

public class RemoteDiagManager {
}
