package com.app.diagnose.business.condition;

import android.text.TextUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A saved diagnosis data record (a value or a file the diagnosis program asked to keep) with the
 * vehicle it came from and the values of its query conditions, kept locally and uploaded.
 */
public class DiagnoseRecord {
    public String createDate;
    public String create_time;
    public String data_info;
    public String dateFormat;
    public String down_load_url;
    public String file_type;
    public String filename;
    public String id;
    public String remark;
    public String vehicleMake;
    public String vehicleVin;
    public boolean check;
    public boolean checked;
    public boolean cmdFile;
    public boolean downLoad;
    public boolean enable;
    public String data_type;
    public String function_type;
    public String package_id;
    public boolean upload;

    public String serial_number;
    public String vin;
    public String brand;
    public String model;
    public String year;
    /** Query condition values by condition id. */
    public Map<Integer, String> conditions = new LinkedHashMap<>();

    /** The value stored for condition sn, or "" when the record has none. */
    public String getConditionInfo(int sn) {
        String value = conditions == null ? null : conditions.get(sn);
        return value == null ? "" : value;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreate_time() {
        return create_time;
    }

    /** Full path of the record's data file: the package's record folder and the file name in data_info. */
    public String getDataInfoFilePath(boolean isFile) {
        return RecordStore.getRecordDir(package_id, isFile) + File.separator + data_info;
    }

    public String getData_info() {
        return data_info;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getDown_load_url() {
        return down_load_url;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getFilename() {
        return filename;
    }

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public String getVehicleMake() {
        return vehicleMake;
    }

    public String getVehicleVin() {
        return vehicleVin;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isCmdFile() {
        return cmdFile;
    }

    public boolean isDownLoad() {
        return downLoad;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Whether the record matches a filter text: an empty filter matches every record, otherwise
     * the text must occur (ignoring case) in the remark, the file name, the vehicle values or a
     * condition value.
     */
    public boolean isFitInput(String input) {
        if (TextUtils.isEmpty(input)) {
            return true;
        }
        String key = input.toLowerCase(Locale.ROOT);
        if (contains(remark, key) || contains(data_info, key) || contains(vin, key) || contains(brand, key)
                || contains(model, key) || contains(year, key)) {
            return true;
        }
        if (conditions != null) {
            for (String value : conditions.values()) {
                if (contains(value, key)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean contains(String value, String lowerKey) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(lowerKey);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setConditionInfo(int sn, String value) {
        if (conditions == null) {
            conditions = new LinkedHashMap<>();
        }
        conditions.put(sn, value);
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setData_info(String data_info) {
        this.data_info = data_info;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setFunction_type(String function_type) {
        this.function_type = function_type;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
