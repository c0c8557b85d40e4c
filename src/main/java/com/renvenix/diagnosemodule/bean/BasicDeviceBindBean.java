package com.renvenix.diagnosemodule.bean;


/** A device to bind: its serial, the adapter serial, the chip id and the random code of the bind. */
public class BasicDeviceBindBean {
    public String adpterSN;
    public String chipId;
    public String deviceSN;
    public String randomCode;



    public String getAdpterSN() {
        return adpterSN;
    }

    public String getChipId() {
        return chipId;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public String getRandomCode() {
        return randomCode;
    }

    public void setAdpterSN(String adpterSN) {
        this.adpterSN = adpterSN;
    }

    public void setChipId(String chipId) {
        this.chipId = chipId;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }
}
