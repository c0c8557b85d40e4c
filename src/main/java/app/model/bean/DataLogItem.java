package app.model.bean;

import java.io.Serializable;

/**
 * One uploaded data collection file (a simulation or playback log) as the server lists it; the
 * field names follow the server's JSON. status: 0 not checked, 1 passed, 2 failed (see remark),
 * 3 to be checked. file_type 1 is a simulation. check is the row's selection on screen.
 */
public class DataLogItem implements Serializable {
    public String car_brand;
    public String software_id;
    public String vin;
    public String diagnose_start_time;
    public String created;
    public String file_name;
    public int file_type;
    public int status;
    public String remark;
    public boolean check;

    public String getCar_brand() { return car_brand; }
    public void setCar_brand(String car_brand) { this.car_brand = car_brand; }
    public String getSoftware_id() { return software_id; }
    public void setSoftware_id(String software_id) { this.software_id = software_id; }
    public String getVin() { return vin; }
    public void setVin(String vin) { this.vin = vin; }
    public String getDiagnose_start_time() { return diagnose_start_time; }
    public void setDiagnose_start_time(String diagnose_start_time) { this.diagnose_start_time = diagnose_start_time; }
    public String getCreated() { return created; }
    public void setCreated(String created) { this.created = created; }
    public String getFile_name() { return file_name; }
    public void setFile_name(String file_name) { this.file_name = file_name; }
    public int getFile_type() { return file_type; }
    public void setFile_type(int file_type) { this.file_type = file_type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
