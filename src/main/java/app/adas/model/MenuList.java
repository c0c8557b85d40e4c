/*
 * Holds menu content: an untyped list of menu data plus integer item, normal and UI type values,
 * all 0 until set.
 */
package app.adas.model;

import app.api.SerializableBean;
import java.util.List;

public class MenuList extends SerializableBean {
    private int item;
    /**
     * List<?> accepts a list of any element type, so callers must check or cast each element they
     * read; toString prints it through the list's own toString.
     */
    private List<?> menudata;
    private int normal;
    private int ui_type;

    public int getItem() {
        return this.item;
    }

    public List<?> getMenudata() {
        return this.menudata;
    }

    public int getNormal() {
        return this.normal;
    }

    public int getUi_type() {
        return this.ui_type;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setMenudata(List<?> menudata) {
        this.menudata = menudata;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }

    public void setUi_type(int ui_type) {
        this.ui_type = ui_type;
    }

    public String toString() {
        return "MenuList{ui_type=" + this.ui_type + ", item=" + this.item + ", normal=" + this.normal + ", menudata=" + this.menudata + '}';
    }
}
