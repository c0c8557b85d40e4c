package com.renvenix.diagnosemodule.bean;


/*GEN*/
public class BasicVoltagePinBean {
    public String dataType;
    public String voltageBpsBeanArrayList;

    // TYPE? getDataType  ['if (basicVoltagePinBean.getDataType() == 0) {']

    // TYPE? getVoltageBpsBeanArrayList  ['voltageBpsBeans = basicVoltagePinBean.getVoltageBpsBeanArrayList();']

    public String getDataType() {
        return dataType;
    }

    public String getVoltageBpsBeanArrayList() {
        return voltageBpsBeanArrayList;
    }
}
