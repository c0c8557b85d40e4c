package com.renvenix.diagnosemodule.bean.HealthDiagData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One step of a health diagnosis: its function type (1 full data, 2 values only, 255 reset), the
 * time in hex and its data stream and text rows.
 */
public class BasicHealthDiagProcessData implements Serializable {
    public int funType;
    public String timeHexData = "";
    public ArrayList<BasicHealthDiagConditionDataStreamBean> arrDataStreamData = new ArrayList<>();
    public ArrayList<BasicHealthDiagTextBean> arrTxtData = new ArrayList<>();

    public int getFunType() { return funType; }
    public void setFunType(int funType) { this.funType = funType; }
    public String getTimeHexData() { return timeHexData; }
    public void setTimeHexData(String timeHexData) { this.timeHexData = timeHexData; }
    public ArrayList<BasicHealthDiagConditionDataStreamBean> getArrDataStreamData() { return arrDataStreamData; }
    public ArrayList<BasicHealthDiagTextBean> getArrTxtData() { return arrTxtData; }
}
