package app.core.pro.activity.checkitem.data.model;


/*GEN*/
public class CheckCarInfo {
    public String car_model;
    public String plate_number;
    public String year;

    // TYPE? getCar_model  ['this.vehicleInfo.setModel(autoInfo.getCar_model());']

    // TYPE? getPlate_number  ['this.vehicleInfo.setPlate(autoInfo.getPlate_number());']

    // TYPE? getYear  ['this.vehicleInfo.setYear(autoInfo.getYear());']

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
