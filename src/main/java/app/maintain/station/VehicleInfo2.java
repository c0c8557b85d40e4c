package app.maintain.station;


/*GEN*/
public class VehicleInfo2 {
    public String camshaft;
    public String car_brand;
    public String cylinders;
    public String diagnose_model;
    public String displacement;
    public String engine;
    public String package_id;
    public String plate;
    public String remark_json;
    public String trans;
    public String vender;
    public boolean dataCollection;
    public String model;
    public String vin;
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

    public String getPackage_id() {
        return package_id;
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

    public void setCamshaft(String camshaft) {
        this.camshaft = camshaft;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public void setCylinders(String cylinders) {
        this.cylinders = cylinders;
    }

    public void setDataCollection(boolean dataCollection) {
        this.dataCollection = dataCollection;
    }

    public void setDiagnose_model(String diagnose_model) {
        this.diagnose_model = diagnose_model;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public void setRemark_json(String remark_json) {
        this.remark_json = remark_json;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public void setVender(String vender) {
        this.vender = vender;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setYear(String year) {
        this.year = year;
    }
    public String getModel() {
        return model;
    }

    public String getYear() {
        return year;
    }

    public String getVin() {
        return vin;
    }

    public boolean isDataCollection() {
        return dataCollection;
    }
}
