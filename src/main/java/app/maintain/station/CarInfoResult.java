package app.maintain.station;

import java.util.List;

import com.renvenix.x431pro.module.cloud.model.AutoCodeBean;

/**
 * The vehicle model service's answer for a VIN: code 0 with the model found (its software auto
 * code and market data) and every model the VIN can be; message "vin_map_launch" when the VIN maps
 * to a software directly. jsonData is the whole answer as text, kept for the offline cache.
 */
public class CarInfoResult {
    public int code;
    public String error;
    public String message;
    public String autoCode;
    public String carModel;
    public String diagCarModel;
    public String year;
    public String displacement;
    public String gearBox;
    public String carVender;
    public String carBrand;
    public String engine;
    public String cylinders;
    public String camshaft;
    public List<AutoCodeBean> modelInfos;
    public String jsonData;

    public int getCode() { return code; }
    public String getError() { return error; }
    public String getMessage() { return message; }
    public String getAutoCode() { return autoCode; }
    public String getCarModel() { return carModel; }
    public String getDiagCarModel() { return diagCarModel; }
    public String getYear() { return year; }
    public String getDisplacement() { return displacement; }
    public String getGearBox() { return gearBox; }
    public String getCarVender() { return carVender; }
    public String getCarBrand() { return carBrand; }
    public String getEngine() { return engine; }
    public String getCylinders() { return cylinders; }
    public String getCamshaft() { return camshaft; }
    public List<AutoCodeBean> getModelInfos() { return modelInfos; }
    public String getJsonData() { return jsonData; }
    public void setJsonData(String jsonData) { this.jsonData = jsonData; }
}
