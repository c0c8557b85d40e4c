package core.common.app.maxdrive.blackbox;

public class DiagConnector {
}
