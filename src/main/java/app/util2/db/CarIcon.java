package app.util2.db;

import app.util2.soft.SoftItem;

/**
 * A row of the vehicle software table ("CAR_ICON"): one software package recorded for a device
 * (serial number), with the version and language it was installed in and whether it is bought.
 */
public class CarIcon extends SoftItem {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
