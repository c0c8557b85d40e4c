package app.core.remote;

import java.util.List;

import app.lib.pro.ui.ecology.workorder.checkitem.CheckItemGroup;

/**
 * Holds check-item groups and a system title, readable through the public fields or the getters.
 */
public class CyOrderInfo {
    public List<CheckItemGroup> data;
    public String system_title;


    public List<CheckItemGroup> getData() {
        return data;
    }

    public String getSystem_title() {
        return system_title;
    }
}
