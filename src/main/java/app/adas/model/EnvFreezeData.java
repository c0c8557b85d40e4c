/*
 * Holds freeze data in public fields: status strings, speed, vin, and lists of AbbreviationBean
 * and EP_FreezeBean. Each setter only assigns its argument, and nothing is read back through
 * getters.
 */
package app.adas.model;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.AbbreviationBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;
import java.util.ArrayList;

public class EnvFreezeData {
    public String milLampStatus;
    public String protocalType;
    /**
     * Speed is kept as text and is never parsed here.
     */
    public String speed;
    public String vin;
    /**
     * Both lists are stored by reference, not copied, and stay null until their setters run.
     */
    public ArrayList<AbbreviationBean> abbreviationList;
    public ArrayList<EP_FreezeBean> faultCodeInfoList;

    public void setMilLampStatus(String milLampStatus) {
        this.milLampStatus = milLampStatus;
    }

    public void setProtocalType(String protocalType) {
        this.protocalType = protocalType;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setAbbreviationList(ArrayList<AbbreviationBean> abbreviationList) {
        this.abbreviationList = abbreviationList;
    }

    public void setFaultCodeInfoList(ArrayList<EP_FreezeBean> faultCodeInfoList) {
        this.faultCodeInfoList = faultCodeInfoList;
    }
}
