package lib.base.diag.module.menu.bean;

import java.io.Serializable;

/** A virtual diagnosis software: one entry that stands for a real package under its own name and car type. */
public class VirtualSoftBean implements Serializable {
    public String virtualId;
    public String virSoftName;
    public String virSoftPackageId;
    public String carType;

    public String getVirtualId() {
        return virtualId;
    }

    public String getVirSoftName() {
        return virSoftName;
    }

    public String getVirSoftPackageId() {
        return virSoftPackageId;
    }

    public String getCarType() {
        return carType;
    }
}
