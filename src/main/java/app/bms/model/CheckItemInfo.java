package app.bms.model;

import java.io.Serializable;

/** One checked item of the battery check: name, value and unit. */
public class CheckItemInfo implements Serializable {
    private String name;
    private String value;
    private String unit;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
