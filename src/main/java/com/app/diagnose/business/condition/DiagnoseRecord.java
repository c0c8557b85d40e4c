package com.app.diagnose.business.condition;


/*GEN*/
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

    // TYPE? getDown_load_url  ['.getDown_load_url())) {', '.getDown_load_url();']

    /*FILL*/ public boolean getConditionInfo(int arg0) {
        // if (!listItem.contains(record.getConditionInfo(sn))) { | listItem.add(record.getConditionInfo(sn));
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreate_time() {
        return create_time;
    }

    /*FILL*/ public void getDataInfoFilePath(boolean arg0) {
        // + uploadRecord.getDataInfoFilePath(true)); | .getDataInfoFilePath(true)); // 文件拷贝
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

    /*FILL*/ public boolean isFitInput(String arg0) {
        // if (record.isFitInput(conditon)) { | if (diagnoseRecord.isFitInput(condition)) {
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /*FILL*/ public void setConditionInfo(int arg0, String arg1) {
        // newRecord.setConditionInfo(conditionTag.getConditionId(), input);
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
}
