package app.gwm.model;

import java.io.Serializable;

/**
 * One fault code as the ECU service answers it: the code in hex and its status byte.
 */
public class FaultCodeData implements Serializable {
    private String dtcHex;
    private String dtcStatus;

    public String getDtcHex() {
        return dtcHex;
    }

    public void setDtcHex(String dtcHex) {
        this.dtcHex = dtcHex;
    }

    public String getDtcStatus() {
        return dtcStatus;
    }

    public void setDtcStatus(String dtcStatus) {
        this.dtcStatus = dtcStatus;
    }
}
