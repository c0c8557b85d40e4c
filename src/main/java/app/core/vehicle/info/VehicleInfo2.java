/*
 * Holds one vehicle record as public fields with getters and setters, and moves it to and from
 * JSON by reflection over those public fields rather than by code written per field. getJSONObject
 * writes the String and primitive fields under their own names, and fromJson reads the same names
 * back into a new object, so the field names are the JSON keys and renaming a field changes the
 * format. getDiagCarInfoFromJSon parses text into a record, and getWebTechDiagCarInfo first merges
 * two JSON texts. clean resets this object in place from a fresh instance. The JSONArray and
 * ArrayList fields take no part in either JSON direction.
 */
package app.core.vehicle.info;


import android.text.TextUtils;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The vehicle of a diagnosis and its report data (VIN, plate, make, model, year, times, GPS,
 * remote technician), filled while the diagnosis runs and uploaded with the report.
 */
public class VehicleInfo2 {
    /**
     * Int fields are read back with optInt, so a quoted number such as "3" becomes 3 and text that
     * is not a number becomes 0. getJSONObject always writes them, even when they are 0.
     */
    public int condition_type;
    public int adas_local;
    /**
     * String fields left null are left out of getJSONObject's output. A JSON null under their key
     * is read back as null, not as the text "null".
     */
    public String plate;
    public String engine;
    public String camshaft;
    public String cylinders;
    public String displacement;
    public String flag_customized;
    public String netInfo_type;
    public String plate_url;
    public String address;
    public String apkVersion;
    public String areaID;
    public String battery_type;
    public String bin_ver;
    public String carName;
    public String carVender;
    public String car_series;
    public String diag_car_mode;
    /**
     * The diagnosis times are longs: getJSONObject always writes them, and optLong reads them
     * back, giving 0 when the key holds no number.
     */
    public long diag_start_time;
    public String gpsType;
    public String input_drive;
    public String input_gearbox;
    public String input_month;
    public String input_tester;
    public String input_mobile;
    /**
     * Starts as an empty array rather than null, so callers can append to it at once. Neither JSON
     * direction touches it: fromJson leaves a new record with its own empty array, and clean swaps
     * in a fresh one.
     */
    public JSONArray jsonArraySYS_VIN = new JSONArray();
    public String language;
    public String lat;
    public String lon;
    public String metric;
    public String mileage;
    public String model;
    public String packageId;
    public String rated_capacity;
    public String rated_voltage;
    public String remote_report_name;
    public int remote_report_repair_type;
    public String remote_type;
    public int remote_ver;
    public String report_customer;
    public String report_remark;
    public String report_tester;
    public String report_type;
    /**
     * Null until something sets it, because nothing here creates the list. As a List type it is
     * never written to JSON or read from it.
     */
    public ArrayList<String> selectPhotosPathList;
    public String serialNo;
    public String softVersion;
    public String transmission;
    public String vin;
    public String year;
    public String _fuel_type_string;
    /**
     * A boolean read back with optBoolean becomes true only for JSON true or the text "true", and
     * false for anything else, including a missing key.
     */
    public boolean updata;
    public String dPUHardwareInfo;
    public long diag_end_time;
    public int fuel_type;
    public String im_data;
    public String input_brand;
    public String input_country;
    public String input_level;
    public String input_model;
    public String input_temperature;
    public String input_year;
    public String libPath;
    public String obd_mileage;
    public String path;
    public String remote_tech_advise;
    public String report_repair_type;
    public String service_fee;
    public String system_ver;
    public String country;
    public String cvn;
    public String diagnosis_path;
    public String remote_tech_id;
    public String remote_tech_name;

    /** Resets every value, so the object reads like a new one. */
    public void clean() {
        // A new instance supplies the default of every field: null, 0 and false for most of them,
        // and a new empty array for jsonArraySYS_VIN.
        VehicleInfo2 empty = new VehicleInfo2();
        try {
            for (Field f : VehicleInfo2.class.getFields()) {
                // Static fields belong to the class, not to this record, and a final field would
                // make Field.set throw, so both kinds are skipped.
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    // References are copied over, not cleared, so a list or array that was taken
                    // from this object before clean keeps its old entries and is no longer the one
                    // this object holds.
                    f.set(this, f.get(empty));
                }
            }
        } catch (IllegalAccessException e) {
            // All fields reached here are public and non-final, so access cannot fail in practice.
            // The checked exception is rethrown unchecked so that callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public String getAddress() {
        return address;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public String getAreaID() {
        return areaID;
    }

    public String getBattery_type() {
        return battery_type;
    }

    public String getBin_ver() {
        return bin_ver;
    }

    public void setBin_ver(String bin_ver) {
        this.bin_ver = bin_ver;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarVender() {
        return carVender;
    }

    public String getCar_series() {
        return car_series;
    }

    /**
     * Reads a vehicle record from JSON written by getJSONObject: each key sets the field of the
     * same name; unknown keys are skipped. Returns a new object, or this one when the text is not
     * JSON.
     */
    public VehicleInfo2 getDiagCarInfoFromJSon(String json) {
        try {
            // fromJson builds a separate object, so callers must use the returned record. Keys
            // absent from the text take a fresh object's defaults, not this object's values.
            return fromJson(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            // On failure the same object is returned unchanged, so the caller cannot tell from the
            // result alone that parsing failed.
            e.printStackTrace();
            return this;
        }
    }

    /**
     * Builds a new record by looking up each public field name in json and converting the value
     * found there to the field's type. Field types other than String, int, long, boolean and
     * double are left at their defaults.
     */
    static VehicleInfo2 fromJson(JSONObject json) {
        VehicleInfo2 info = new VehicleInfo2();
        for (Field f : VehicleInfo2.class.getFields()) {
            // A missing key leaves the field at its default. It does not set it to null or 0 on
            // purpose.
            if (Modifier.isStatic(f.getModifiers()) || !json.has(f.getName())) {
                continue;
            }
            try {
                Class<?> t = f.getType();
                if (t == String.class) {
                    // optString turns non-string values into text, so {"year":2015} gives year
                    // "2015". isNull is checked first because optString would turn a JSON null
                    // into text.
                    f.set(info, json.isNull(f.getName()) ? null : json.optString(f.getName()));
                } else if (t == int.class) {
                    // optInt truncates decimals, so a value of 7.9 stores 7.
                    f.setInt(info, json.optInt(f.getName()));
                } else if (t == long.class) {
                    // Same rules as the int case, widened to long.
                    f.setLong(info, json.optLong(f.getName()));
                } else if (t == boolean.class) {
                    // A JSON null or any text other than "true" gives false.
                    f.setBoolean(info, json.optBoolean(f.getName()));
                } else if (t == double.class) {
                    // A missing or unreadable number gives NaN here, where the int and long cases
                    // give 0.
                    f.setDouble(info, json.optDouble(f.getName()));
                }
            } catch (IllegalAccessException e) {
                // Rethrown unchecked for the same reason as in clean.
                throw new IllegalStateException(e);
            }
        }
        return info;
    }

    public String getDiag_car_mode() {
        return diag_car_mode;
    }

    public long getDiag_start_time() {
        return diag_start_time;
    }

    public String getGpsType() {
        return gpsType;
    }

    public String getInput_drive() {
        return input_drive;
    }

    public String getInput_gearbox() {
        return input_gearbox;
    }

    public String getInput_month() {
        return input_month;
    }

    public String getInput_tester() {
        return input_tester;
    }

    public String getInput_mobile() {
        return input_mobile;
    }

    /** The record as JSON: every set field of info under its field name. */
    public JSONObject getJSONObject(VehicleInfo2 info) {
        // The fields are read from the argument, not from this object, so any record can be
        // written through any instance.
        JSONObject json = new JSONObject();
        for (Field f : VehicleInfo2.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            try {
                // Primitive fields come back boxed from Field.get and are never null, so every
                // int, long and boolean key is always present in the output.
                Object value = f.get(info);
                Class<?> t = f.getType();
                // Only String and primitive types are written. jsonArraySYS_VIN and
                // selectPhotosPathList are dropped, so a round trip through fromJson does not
                // carry them.
                if (value != null && (t.isPrimitive() || t == String.class)) {
                    json.put(f.getName(), value);
                }
            } catch (IllegalAccessException | JSONException e) {
                // put fails only on an invalid number, such as a NaN double, and that is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }
        return json;
    }

    /**
     * Returns the array held by this record itself, so appending to it changes the record
     * directly.
     */
    public JSONArray getJsonArraySYS_VIN() {
        return jsonArraySYS_VIN;
    }

    public String getLanguage() {
        return language;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getMetric() {
        return metric;
    }

    public String getMileage() {
        return mileage;
    }

    public String getModel() {
        return model;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getRated_capacity() {
        return rated_capacity;
    }

    public String getRated_voltage() {
        return rated_voltage;
    }

    public String getRemote_report_name() {
        return remote_report_name;
    }

    public int getRemote_report_repair_type() {
        return remote_report_repair_type;
    }

    public String getRemote_type() {
        return remote_type;
    }

    public int getRemote_ver() {
        return remote_ver;
    }

    public String getReport_customer() {
        return report_customer;
    }

    public String getReport_remark() {
        return report_remark;
    }

    public String getReport_tester() {
        return report_tester;
    }

    public String getReport_type() {
        return report_type;
    }

    /**
     * May return null, because the list is only ever assigned from outside.
     */
    public ArrayList<String> getSelectPhotosPathList() {
        return selectPhotosPathList;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getTransmission() {
        return transmission;
    }

    public String getVin() {
        return vin;
    }

    /**
     * Vehicle of a web remote report: the report JSON gives the record, and the values the
     * technician typed in (input JSON) override it key by key.
     */
    public VehicleInfo2 getWebTechDiagCarInfo(String reportJson, String inputJson) {
        try {
            // A missing or empty report text starts the merge from an empty object, so the record
            // is then built from the typed-in values alone.
            JSONObject merged = TextUtils.isEmpty(reportJson) ? new JSONObject() : new JSONObject(reportJson);
            // Input keys overwrite report keys one by one. For example, report
            // {"vin":"A","year":"2010"} with input {"year":"2012"} gives vin "A" and year "2012".
            if (!TextUtils.isEmpty(inputJson)) {
                JSONObject input = new JSONObject(inputJson);
                Iterator<String> keys = input.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // A JSON null in the input is copied as JSONObject.NULL, which turns a String
                    // field into null even when the report had a value for it.
                    merged.put(key, input.get(key));
                }
            }
            // Keys that name no field are carried in the merged object but ignored here.
            return fromJson(merged);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed report or input text returns this object unchanged, just as
            // getDiagCarInfoFromJSon does.
            return this;
        }
    }

    public String getYear() {
        return year;
    }

    public String get_fuel_type_string() {
        return _fuel_type_string;
    }

    public boolean isUpdata() {
        return updata;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public void setBattery_type(String battery_type) {
        this.battery_type = battery_type;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setCarVender(String carVender) {
        this.carVender = carVender;
    }

    public void setCar_series(String car_series) {
        this.car_series = car_series;
    }

    public void setDPUHardwareInfo(String dPUHardwareInfo) {
        this.dPUHardwareInfo = dPUHardwareInfo;
    }

    public void setDiag_car_mode(String diag_car_mode) {
        this.diag_car_mode = diag_car_mode;
    }

    public void setDiag_end_time(long diag_end_time) {
        this.diag_end_time = diag_end_time;
    }

    public void setDiag_start_time(long diag_start_time) {
        this.diag_start_time = diag_start_time;
    }

    public void setFuel_type(int fuel_type) {
        this.fuel_type = fuel_type;
    }

    public void setGpsType(String gpsType) {
        this.gpsType = gpsType;
    }

    public void setIm_data(String im_data) {
        this.im_data = im_data;
    }

    public void setInput_brand(String input_brand) {
        this.input_brand = input_brand;
    }

    public void setInput_country(String input_country) {
        this.input_country = input_country;
    }

    public void setInput_drive(String input_drive) {
        this.input_drive = input_drive;
    }

    public void setInput_gearbox(String input_gearbox) {
        this.input_gearbox = input_gearbox;
    }

    public void setInput_level(String input_level) {
        this.input_level = input_level;
    }

    public void setInput_model(String input_model) {
        this.input_model = input_model;
    }

    public void setInput_month(String input_month) {
        this.input_month = input_month;
    }

    public void setInput_temperature(String input_temperature) {
        this.input_temperature = input_temperature;
    }

    public void setInput_tester(String input_tester) {
        this.input_tester = input_tester;
    }

    public void setInput_year(String input_year) {
        this.input_year = input_year;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLibPath(String libPath) {
        this.libPath = libPath;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setObd_mileage(String obd_mileage) {
        this.obd_mileage = obd_mileage;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRated_capacity(String rated_capacity) {
        this.rated_capacity = rated_capacity;
    }

    public void setRated_voltage(String rated_voltage) {
        this.rated_voltage = rated_voltage;
    }

    public void setRemote_report_repair_type(int remote_report_repair_type) {
        this.remote_report_repair_type = remote_report_repair_type;
    }

    public void setRemote_tech_advise(String remote_tech_advise) {
        this.remote_tech_advise = remote_tech_advise;
    }

    public void setRemote_type(String remote_type) {
        this.remote_type = remote_type;
    }

    public void setReport_customer(String report_customer) {
        this.report_customer = report_customer;
    }

    public void setReport_remark(String report_remark) {
        this.report_remark = report_remark;
    }

    public void setReport_repair_type(String report_repair_type) {
        this.report_repair_type = report_repair_type;
    }

    public void setReport_tester(String report_tester) {
        this.report_tester = report_tester;
    }

    public void setReport_type(String report_type) {
        this.report_type = report_type;
    }

    public void setService_fee(String service_fee) {
        this.service_fee = service_fee;
    }

    public void setSystem_ver(String system_ver) {
        this.system_ver = system_ver;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public void setUpdata(boolean updata) {
        this.updata = updata;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void set_fuel_type_string(String _fuel_type_string) {
        this._fuel_type_string = _fuel_type_string;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCvn(String cvn) {
        this.cvn = cvn;
    }

    public void setDiagnosis_path(String diagnosis_path) {
        this.diagnosis_path = diagnosis_path;
    }

    public void setRemote_tech_id(String remote_tech_id) {
        this.remote_tech_id = remote_tech_id;
    }

    public void setRemote_tech_name(String remote_tech_name) {
        this.remote_tech_name = remote_tech_name;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getCamshaft() {
        return camshaft;
    }

    public void setCamshaft(String camshaft) {
        this.camshaft = camshaft;
    }

    public String getCylinders() {
        return cylinders;
    }

    public void setCylinders(String cylinders) {
        this.cylinders = cylinders;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getFlag_customized() {
        return flag_customized;
    }

    public void setFlag_customized(String flag_customized) {
        this.flag_customized = flag_customized;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getNetInfo_type() {
        return netInfo_type;
    }

    public void setNetInfo_type(String netInfo_type) {
        this.netInfo_type = netInfo_type;
    }

    public String getPlate_url() {
        return plate_url;
    }

    public void setPlate_url(String plate_url) {
        this.plate_url = plate_url;
    }

    public void setCondition_type(int condition_type) {
        this.condition_type = condition_type;
    }

    public void setAdas_local(int adas_local) {
        this.adas_local = adas_local;
    }
}
