package com.renvenix.diagnosemodule.bean;


/*GEN*/
public class BasicDeviceBindBean {
    public String adpterSN;
    public String chipId;
    public String deviceSN;
    public String randomCode;

    // TYPE? getDeviceSN  ['return repository.bindChip(deviceBean.getDeviceSN(), deviceBean.getAdpterSN(),', 'return repository.requestSn(deviceBean.getDeviceSN(), deviceBean.getAdpterSN(),']

    // TYPE? getRandomCode  ['deviceBean.getRandomCode(), 1);']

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
