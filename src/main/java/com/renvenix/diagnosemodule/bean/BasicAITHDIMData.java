/*
 * A mutable row of four strings; besides the public fields, title has only a getter and useValue
 * only a setter.
 */
package com.renvenix.diagnosemodule.bean;


public class BasicAITHDIMData {
    public String currNo;
    public String title;
    public String value;
    public String useValue;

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

    public void setCurrNo(String currNo) {
        this.currNo = currNo;
    }

    public void setUseValue(String useValue) {
        this.useValue = useValue;
    }
}
