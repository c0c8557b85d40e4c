package diagnose.cloud;

/** The answer to a vehicle data transfer: code "1" on success, with a message. */
public class VehicleDataResponse {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
