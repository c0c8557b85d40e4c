/*
 * Plain holder of a vehicle's area, VIN, brand, package id, serial and model, with public fields
 * that its accessors read and write.
 */
package app.main.pro.model.recent.bean;


public class RecentVehicle {
    public String area_id;
    public String car_vin;
    public String car_brand;
    public String car_packageid;
    public String sn;
    /**
     * car_model has a setter but no getter, so it is read through this field.
     */
    public String car_model;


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

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setCar_packageid(String car_packageid) {
        this.car_packageid = car_packageid;
    }

    public String getCar_vin() {
        return car_vin;
    }

    public void setCar_vin(String car_vin) {
        this.car_vin = car_vin;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
