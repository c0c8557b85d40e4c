package e.h.x.h.m2;

/**
 * A diagnostic device (by serial number) known on this tablet, a row of the SERIAL_NUMBER table;
 * the selected ones are the user's own devices, and the first of them the one in use.
 */
public class AdasInfo {
    private Long id;
    private String serialNo;
    private boolean selected;
    /** The device's state as the server gave it; 0 while it is not activated. */
    private int status;
    private String dealerCode;

    public AdasInfo() {
    }

    public AdasInfo(Long id, String serialNo, boolean selected) {
        this.id = id;
        this.serialNo = serialNo;
        this.selected = selected;
    }

    public AdasInfo(Long id, String serialNo, boolean selected, int status, String dealerCode) {
        this(id, serialNo, selected);
        this.status = status;
        this.dealerCode = dealerCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }
}
