package app.lib.pro.ui.ecology.workorder.checkitem;

import java.util.List;

import app.diag.checkitem.CheckItem;

/**
 * A titled group of check items on one system's page.
 */
public class CheckItemGroup {
    private String item_title;
    private List<CheckItem> data;

    public String getItem_title() {
        return item_title;
    }

    public List<CheckItem> getData() {
        return data;
    }
}
