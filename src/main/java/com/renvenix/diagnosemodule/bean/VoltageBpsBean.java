/*
 * One pin row of the OBD voltage list in BasicVoltagePinBean: pin index, title, and value as text.
 */
package com.renvenix.diagnosemodule.bean;


public class VoltageBpsBean {
    public int pinIndex;
    public String title;
    public String value;




    public int getPinIndex() {
        return pinIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
