/*
 * Holds a fault code list with the text fields that go with it: operate path and time, clear-code
 * status, and system name, ID and UID. Each field is public and has a setter, but only
 * operate_time has a getter, so other readers use the fields.
 */
package app.adas.model;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import java.util.List;

public class DiagnoseFeedbackHelper {
    public String operate_time;
    public String clearCodeStatus;
    public List<BasicFaultCodeBean> faultCodeList;
    public String operate_path;
    public String systemName;
    public String systemID;
    public String systemUID;

    public void setClearCodeStatus(String clearCodeStatus) {
        this.clearCodeStatus = clearCodeStatus;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setFaultCodeList(List<BasicFaultCodeBean> faultCodeList) {
        this.faultCodeList = faultCodeList;
    }

    public void setOperate_path(String operate_path) {
        this.operate_path = operate_path;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setSystemID(String systemID) {
        this.systemID = systemID;
    }

    public void setSystemUID(String systemUID) {
        this.systemUID = systemUID;
    }

    public String getOperate_time() {
        return operate_time;
    }

    public void setOperate_time(String operate_time) {
        this.operate_time = operate_time;
    }
}
