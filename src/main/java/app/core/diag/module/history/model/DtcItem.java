/*
 * Holds one fault code in a serializable object whose fields are set once in the constructor. Only
 * the description can change later, through its setter.
 */
package app.core.diag.module.history.model;

import java.io.Serializable;

/** A fault code recorded with a vehicle: code, description, status and its system. */
public class DtcItem implements Serializable {
    private String dtc;
    private String description;
    private String status;
    private String systemName;
    /** 0 hides the system column of the code. */
    private int isShowSystem;

    /**
     * Stores the arguments as given without checking them, so any of them may be null.
     */
    public DtcItem(String dtc, String description, String status, String systemName, int isShowSystem) {
        this.dtc = dtc;
        this.description = description;
        this.status = status;
        this.systemName = systemName;
        this.isShowSystem = isShowSystem;
    }

    /**
     * Returns the dtc field under an upper-case accessor name.
     */
    public String getDTC() {
        return dtc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public String getSystemName() {
        return systemName;
    }

    public int getIsShowSystem() {
        return isShowSystem;
    }
}
