/*
 * Holds one emission check result in public fields: a fault count, status strings, protocalType,
 * vin and a list of EP_FreezeBean entries. Each setter only stores its argument, and there are no
 * getters.
 */
package app.adas.model;

import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;
import java.util.ArrayList;

public class EnvEmissionData {
    /**
     * Stays 0 until setFaultCount is called, and nothing here ties it to the size of
     * faultCodeInfoList.
     */
    public int faultCount;
    public String imReadied;
    public String imResult;
    public String imSupported;
    public String milLampStatus;
    public String protocalType;
    public String vin;
    /**
     * Keeps the caller's list by reference, so later changes to it show here; it is null until
     * set.
     */
    public ArrayList<EP_FreezeBean> faultCodeInfoList;

    public void setFaultCount(int faultCount) {
        this.faultCount = faultCount;
    }

    public void setImReadied(String imReadied) {
        this.imReadied = imReadied;
    }

    public void setImResult(String imResult) {
        this.imResult = imResult;
    }

    public void setImSupported(String imSupported) {
        this.imSupported = imSupported;
    }

    public void setMilLampStatus(String milLampStatus) {
        this.milLampStatus = milLampStatus;
    }

    public void setProtocalType(String protocalType) {
        this.protocalType = protocalType;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setFaultCodeInfoList(ArrayList<EP_FreezeBean> faultCodeInfoList) {
        this.faultCodeInfoList = faultCodeInfoList;
    }
}
