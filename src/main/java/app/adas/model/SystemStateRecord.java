/*
 * Records one system-state operation: its time, clear-code status and path as strings, plus a list
 * of BasicSystemStatusBean. The fields are public, with setters and a single getter for
 * operate_time.
 */
package app.adas.model;

import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import java.util.List;

public class SystemStateRecord {
    public String operate_time;
    public String clearCodeStatus;
    public String operate_path;
    /**
     * Kept by reference and null until setSystemStateList runs.
     */
    public List<BasicSystemStatusBean> systemStateList;

    public void setClearCodeStatus(String clearCodeStatus) {
        this.clearCodeStatus = clearCodeStatus;
    }

    public void setOperate_path(String operate_path) {
        this.operate_path = operate_path;
    }

    public void setSystemStateList(List<BasicSystemStatusBean> systemStateList) {
        this.systemStateList = systemStateList;
    }

    public String getOperate_time() {
        return operate_time;
    }

    public void setOperate_time(String operate_time) {
        this.operate_time = operate_time;
    }
}
