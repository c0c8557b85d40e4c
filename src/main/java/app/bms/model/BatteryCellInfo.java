package app.bms.model;

import java.io.Serializable;

/** One cell of a battery group: its name, value with unit and range state (0 is in range). */
public class BatteryCellInfo implements Serializable {
    private String batteryName;
    private String value;
    private String unit;
    private int rang_sta;

    public String getBatteryName() {
        return batteryName;
    }

    public int getRang_sta() {
        return rang_sta;
    }

    /** The value followed by its unit; null when the cell has no value. */
    public String getValueAndUnit() {
        if (value == null) {
            return null;
        }
        return unit == null ? value : value + unit;
    }
}
