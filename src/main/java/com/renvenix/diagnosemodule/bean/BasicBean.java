package com.renvenix.diagnosemodule.bean;


/*GEN*/
public class BasicBean {
    public static String type;

    public static String getType() {
        return type;
    }
}
