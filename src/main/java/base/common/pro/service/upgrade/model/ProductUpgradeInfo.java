package base.common.pro.service.upgrade.model;

import java.io.Serializable;

/** A connector's upgrade entitlement: until when software upgrades are free. */
public class ProductUpgradeInfo implements Serializable {
    private String serialNo;
    private String freeEndTime;

    public String getSerialNo() { return serialNo; }
    public void setSerialNo(String serialNo) { this.serialNo = serialNo; }
    public String getFreeEndTime() { return freeEndTime; }
    public void setFreeEndTime(String freeEndTime) { this.freeEndTime = freeEndTime; }
}
