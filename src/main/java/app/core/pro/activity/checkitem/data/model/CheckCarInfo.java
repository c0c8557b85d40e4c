/*
 * Plain holder for a checked car's model, plate number and year, each kept as a string in a public
 * field.
 */
package app.core.pro.activity.checkitem.data.model;


public class CheckCarInfo {
    public String car_model;
    public String plate_number;
    public String year;




    public String getCar_model() {
        return car_model;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public String getYear() {
        return year;
    }
}
