package app.maintain.station;


/*GEN*/
public class VehicleRecord {
    public String camshaft;
    public String car_brand;
    public String cylinders;
    public String diagnose_model;
    public String displacement;
    public String engine;
    public String model;
    public String plate;
    public String remark_json;
    public String trans;
    public String vender;
    public String year;

    public String getCamshaft() {
        return camshaft;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public String getCylinders() {
        return cylinders;
    }

    public String getDiagnose_model() {
        return diagnose_model;
    }

    public String getDisplacement() {
        return displacement;
    }

    public String getEngine() {
        return engine;
    }

    public String getModel() {
        return model;
    }

    public String getPlate() {
        return plate;
    }

    public String getRemark_json() {
        return remark_json;
    }

    public String getTrans() {
        return trans;
    }

    public String getVender() {
        return vender;
    }

    public String getYear() {
        return year;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }
}
