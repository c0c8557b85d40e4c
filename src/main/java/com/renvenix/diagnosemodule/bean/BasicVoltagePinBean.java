package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;


/** Voltages of the OBD pins from the diagnosis: data type 0 gives the value of each pin, any other type the result table. */
public class BasicVoltagePinBean {
    public int dataType;
    public ArrayList<VoltageBpsBean> voltageBpsBeanArrayList;


    public int getDataType() {
        return dataType;
    }

    public ArrayList<VoltageBpsBean> getVoltageBpsBeanArrayList() {
        return voltageBpsBeanArrayList;
    }
}
