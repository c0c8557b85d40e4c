package app.core.diag.net.remote.model;

public class VehicleVersionInfoResponse {
}
