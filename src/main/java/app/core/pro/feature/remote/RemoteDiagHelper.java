package app.core.pro.feature.remote;

public class RemoteDiagHelper {
}
