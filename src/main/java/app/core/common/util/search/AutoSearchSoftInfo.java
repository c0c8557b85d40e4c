/*
 * One software package found by a VIN search: its model, software id and year, as public fields.
 */
package app.core.common.util.search;


public class AutoSearchSoftInfo {
    public String model;
    public String softID;
    public String year;

    public String getModel() {
        return model;
    }

    public String getSoftID() {
        return softID;
    }

    public String getYear() {
        return year;
    }
}
