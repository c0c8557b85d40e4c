package com.renvenix.diagnosemodule.bean;


/*GEN*/
public class BasicBean {
    public String type;

    public String getType() {
        return type;
    }
}
