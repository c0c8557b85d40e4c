package app.core.pro.data.remote.api;

public class RemoteDiagRequest {
}
