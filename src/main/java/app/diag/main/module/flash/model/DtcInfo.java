package app.diag.main.module.flash.model;

import app.api.SerializableBean;

/**
 * One fault code of a flash report: the code, its description and its state.
 */
public class DtcInfo extends SerializableBean {
    private String dtc;
    private String dtcdesc;
    private String state;

    public String getDtc() {
        return dtc;
    }

    public void setDtc(String dtc) {
        this.dtc = dtc;
    }

    public String getDtcdesc() {
        return dtcdesc;
    }

    public void setDtcdesc(String dtcdesc) {
        this.dtcdesc = dtcdesc;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
