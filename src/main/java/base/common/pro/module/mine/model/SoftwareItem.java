package base.common.pro.module.mine.model;

import java.io.Serializable;

/**
 * One paid business of a connector on the software status page: its name (the sub business,
 * else the main one), when it was activated and when it expires (milliseconds), and whether it is
 * the connector's software configuration.
 */
public class SoftwareItem implements Serializable {
    private String serialNo;
    private String mainBusiness;
    private String subBusiness;
    private long activationDate;
    private long expirationDate;
    private boolean configBusiness;

    public String getShowName() {
        return subBusiness != null && !subBusiness.isEmpty() ? subBusiness : mainBusiness;
    }

    public String getSerialNo() { return serialNo; }
    public void setSerialNo(String serialNo) { this.serialNo = serialNo; }
    public String getMainBusiness() { return mainBusiness; }
    public void setMainBusiness(String mainBusiness) { this.mainBusiness = mainBusiness; }
    public String getSubBusiness() { return subBusiness; }
    public void setSubBusiness(String subBusiness) { this.subBusiness = subBusiness; }
    public long getActivationDate() { return activationDate; }
    public void setActivationDate(long activationDate) { this.activationDate = activationDate; }
    public long getExpirationDate() { return expirationDate; }
    public void setExpirationDate(long expirationDate) { this.expirationDate = expirationDate; }
    public boolean isConfigBusiness() { return configBusiness; }
    public void setConfigBusiness(boolean configBusiness) { this.configBusiness = configBusiness; }
}
