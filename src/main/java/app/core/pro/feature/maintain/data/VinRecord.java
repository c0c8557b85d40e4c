package app.core.pro.feature.maintain.data;


/*GEN*/
public class VinRecord {
    public String package_id;

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }
}
