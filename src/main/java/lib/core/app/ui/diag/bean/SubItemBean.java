package lib.core.app.ui.diag.bean;

/**
 * One calibration function of an ADAS system group: its title and its index in the diagnosis's
 * title list, which is what a tap sends back.
 */
public class SubItemBean {
    private final String name;
    private final int pos;

    public SubItemBean(String name, int pos) {
        this.name = name;
        this.pos = pos;
    }

    public String getName() {
        return name;
    }

    public int getPos() {
        return pos;
    }
}
