/*
 * Holds data stream rows with three text fields: operate_path, operate_time and clearCodeStatus.
 * All fields are public, and clearCodeStatus has a setter but no getter, so readers use the field.
 */
package app.adas.model;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import java.util.List;

public class DataStreamRecord {
    public List<BasicDataStreamBean> dataStreamList;
    public String operate_path;
    public String operate_time;
    public String clearCodeStatus;


    public List<BasicDataStreamBean> getDataStreamList() {
        return dataStreamList;
    }

    public String getOperate_path() {
        return operate_path;
    }

    public String getOperate_time() {
        return operate_time;
    }

    public void setClearCodeStatus(String clearCodeStatus) {
        this.clearCodeStatus = clearCodeStatus;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list show here.
     */
    public void setDataStreamList(List<BasicDataStreamBean> dataStreamList) {
        this.dataStreamList = dataStreamList;
    }

    public void setOperate_path(String operate_path) {
        this.operate_path = operate_path;
    }

    public void setOperate_time(String operate_time) {
        this.operate_time = operate_time;
    }
}
