package e.h.x.f.shop.dto;

/**
 * The VCI user answer: the result plus the serial number the server says is valid for the user
 * (empty when the queried one is).
 */
public class CyUserResult extends CyResult {
    private String validSerialNo;

    public String getValidSerialNo() {
        return validSerialNo;
    }

    public void setValidSerialNo(String validSerialNo) {
        this.validSerialNo = validSerialNo;
    }
}
