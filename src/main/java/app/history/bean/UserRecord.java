package app.history.bean;

/** One of the user's last diagnoses as it is synchronised: the vehicle (VIN, brand, model) and when. */
public class UserRecord {
    public String vin;
    public String brand;
    public String model;
    public long diagTime;

    public UserRecord() {
    }

    public UserRecord(String vin, String brand, String model, long diagTime) {
        this.vin = vin;
        this.brand = brand;
        this.model = model;
        this.diagTime = diagTime;
    }
}
