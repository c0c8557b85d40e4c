package com.renvenix.diagnosemodule.bean;


/*GEN*/
public class BasicQueryWebSiteBean {
    public static String title;
    public static String value;

    public static String getTitle() {
        return title;
    }

    public static String getValue() {
        return value;
    }
}
