package app.lib.pro.ui.ecology.workorder.checkitem;

/**
 * One entry of the vehicle tools page of a work order check: a name and its value.
 */
public class BaseBody {
    public String name;
    public String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
