/*
 * Describes an interface by version, integer type and the MenuList holding its menu content.
 * toString prints all three, delegating to MenuList.toString for the data, or printing null when
 * it is unset.
 */
package app.adas.model;

import app.api.SerializableBean;

public class InterfaceModel extends SerializableBean {
    private MenuList data;
    private int type;
    private String ver;

    public MenuList getData() {
        return this.data;
    }

    public int getType() {
        return this.type;
    }

    public String getVer() {
        return this.ver;
    }

    public void setData(MenuList data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String toString() {
        return "InterfaceModel{ver='" + this.ver + '\'' + ", type=" + this.type + ", data=" + this.data + '}';
    }
}
