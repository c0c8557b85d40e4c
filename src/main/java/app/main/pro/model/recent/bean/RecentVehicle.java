package app.main.pro.model.recent.bean;


/*GEN*/
public class RecentVehicle {
    public String car_brand;
    public String car_packageid;
    public String sn;
    public String car_model;

    // TYPE? getSn  ['recentVehicle.getSn(), mContext)) {']

    public String getCar_brand() {
        return car_brand;
    }

    public String getCar_packageid() {
        return car_packageid;
    }

    public String getSn() {
        return sn;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }
}
