package com.renvenix.x431pro.utils.db;

/**
 * A diagnostic device (by serial number) known on this tablet; the selected one is the device in
 * use.
 */
public class SerialNumber {
    private Long id;
    private String serialNo;
    private boolean selected;

    public SerialNumber() {
    }

    public SerialNumber(Long id, String serialNo, boolean selected) {
        this.id = id;
        this.serialNo = serialNo;
        this.selected = selected;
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
}
