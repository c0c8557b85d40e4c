package app.core.pro.feature.maintain.data;


/*GEN*/
public class VinRecord {
    public String package_id;
    public String model;
    public String year;

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
