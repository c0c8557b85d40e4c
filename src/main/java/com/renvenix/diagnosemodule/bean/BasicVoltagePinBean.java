package com.renvenix.diagnosemodule.bean;


/*GEN*/
public class BasicVoltagePinBean {
    public boolean dataType;
    public String voltageBpsBeanArrayList;

    // TYPE? getVoltageBpsBeanArrayList  ['voltageBpsBeans = basicVoltagePinBean.getVoltageBpsBeanArrayList();']

    public boolean getDataType() {
        return dataType;
    }

    public String getVoltageBpsBeanArrayList() {
        return voltageBpsBeanArrayList;
    }
}
