package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;

/**
 * One entry of a menu that the diagnosis program shows: its title.
 */
public class BasicMenuBean extends BasicBean implements Serializable {
    private String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
