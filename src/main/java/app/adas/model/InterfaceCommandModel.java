/*
 * Carries the settings for one interface command: the InterfaceModel that describes the screen,
 * system information text, the selected item and button orders, and default values for input and
 * selection. toString nests the InterfaceModel's own toString, which in turn prints its MenuList,
 * so one call shows the whole tree.
 */
package app.adas.model;

import app.api.SerializableBean;

public class InterfaceCommandModel extends SerializableBean {
    private String input_default_value;
    /**
     * Typed as InterfaceModel, so this holds a parsed object, not raw text. It is null until
     * setInterface_json is called, and toString then prints it as null.
     */
    private InterfaceModel interface_json;
    /**
     * Both order fields are ints and default to 0 when never set, so a stored 0 cannot be told
     * apart from an unset value.
     */
    private int select_button_order;
    private String select_default_item;
    private int select_item_order;
    private String system_info;

    public String getInput_default_value() {
        return this.input_default_value;
    }

    public InterfaceModel getInterface_json() {
        return this.interface_json;
    }

    public int getSelect_button_order() {
        return this.select_button_order;
    }

    public String getSelect_default_item() {
        return this.select_default_item;
    }

    public int getSelect_item_order() {
        return this.select_item_order;
    }

    public String getSystem_info() {
        return this.system_info;
    }

    public void setInput_default_value(String input_default_value) {
        this.input_default_value = input_default_value;
    }

    public void setInterface_json(InterfaceModel interface_json) {
        this.interface_json = interface_json;
    }

    public void setSelect_button_order(int select_button_order) {
        this.select_button_order = select_button_order;
    }

    public void setSelect_default_item(String select_default_item) {
        this.select_default_item = select_default_item;
    }

    public void setSelect_item_order(int select_item_order) {
        this.select_item_order = select_item_order;
    }

    public void setSystem_info(String system_info) {
        this.system_info = system_info;
    }

    public String toString() {
        return "InterfaceCommandModel{interface_json=" + this.interface_json + ", system_info='" + this.system_info + '\'' + ", select_item_order=" + this.select_item_order + ", select_button_order=" + this.select_button_order + ", input_default_value='" + this.input_default_value + '\'' + ", select_default_item='" + this.select_default_item + '\'' + '}';
    }
}
