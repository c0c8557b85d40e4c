/*
 * A title and value text pair, held in public fields and read through getters.
 */
package com.renvenix.diagnosemodule.bean;


public class BasicQueryWebSiteBean {
    public String title;
    public String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
