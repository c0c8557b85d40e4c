package shared.common.pro.app.diag;

public class ConnectionHelper {
}
