package app.chery.report;

/**
 * Answer of the PIN request: the PIN code that the flashing sends to the vehicle.
 */
public class FlashInfo extends BaseResponse {
    private String pin;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
