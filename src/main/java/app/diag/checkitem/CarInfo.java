package app.diag.checkitem;

import java.io.Serializable;

/**
 * The vehicle that the VIN search found: brand, model and model year, under the names the search
 * answers with.
 */
public class CarInfo implements Serializable {
    private static final long serialVersionUID = 6187040361982283461L;

    private String car_brand = "";
    private String car_model = "";
    private String year = "";

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getCar_model() {
        return car_model;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
