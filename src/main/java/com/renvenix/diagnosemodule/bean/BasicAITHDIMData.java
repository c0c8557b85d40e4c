package com.renvenix.diagnosemodule.bean;


/*GEN*/
public class BasicAITHDIMData {
    public String currNo;
    public String title;
    public String value;

    public String getCurrNo() {
        return currNo;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
