/*
 * Wraps a list of RecentVehicle entries; the field is public, held as given, and null until set.
 */
package app.main.pro.model.recent.bean;

import java.util.List;

public class RecentVehicleList {
    public List<RecentVehicle> recentVehiclesList;

    public List<RecentVehicle> getRecentVehiclesList() {
        return recentVehiclesList;
    }

    public void setRecentVehiclesList(List<RecentVehicle> recentVehiclesList) {
        this.recentVehiclesList = recentVehiclesList;
    }
}
