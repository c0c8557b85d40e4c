package app.maintain.station;


/*GEN*/
public class VehicleRecord {
    public String package_id;
    public String vin;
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

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public void setDiagnose_model(String diagnose_model) {
        this.diagnose_model = diagnose_model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public void setVender(String vender) {
        this.vender = vender;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
