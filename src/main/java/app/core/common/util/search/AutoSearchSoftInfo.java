package app.core.common.util.search;


/*GEN*/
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
