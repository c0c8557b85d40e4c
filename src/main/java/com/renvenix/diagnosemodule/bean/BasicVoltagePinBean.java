package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;


public class BasicVoltagePinBean {
    public boolean dataType;
    public ArrayList<VoltageBpsBean> voltageBpsBeanArrayList;


    public boolean getDataType() {
        return dataType;
    }

    public ArrayList<VoltageBpsBean> getVoltageBpsBeanArrayList() {
        return voltageBpsBeanArrayList;
    }
}
