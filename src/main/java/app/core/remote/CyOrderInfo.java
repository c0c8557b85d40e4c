package app.core.remote;

import app.lib.pro.ui.ecology.workorder.checkitem.CheckItemGroup;

import java.util.List;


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
