package lib.core.app.ui.diag.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The calibration functions of one ADAS system type (camera, radar, ...), in the order the
 * diagnosis lists them.
 */
public class SystemGroupItem {
    private final int type;
    private final String name;
    private final List<SubItemBean> beanList = new ArrayList<>();

    public SystemGroupItem(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<SubItemBean> getBeanList() {
        return beanList;
    }
}
