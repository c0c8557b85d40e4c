package vehicle.service.model;

public class ServiceRecordResponse {
}
