package com.renvenix.diagnosemodule.bean;

/**
 * A menu entry that carries the type of its menu (menu type 149 lists, whose choices the
 * compressor test keeps per type).
 */
public class BasicMenuWithLabelBean extends BasicMenuBean {
    private String menu_type = "";

    public String getMenu_type() {
        return menu_type;
    }
}
