package app.bms.model;

import java.io.Serializable;
import java.util.List;

/** One group of battery cells (voltages or temperatures) under its title. */
public class BmsBatteryGroup implements Serializable {
    private String groupTitleInfo;
    private List<BatteryCellInfo> batteryInfoList;

    public String getGroupTitleInfo() {
        return groupTitleInfo;
    }

    public List<BatteryCellInfo> getBatteryInfoList() {
        return batteryInfoList;
    }
}
