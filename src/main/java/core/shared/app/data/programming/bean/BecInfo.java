package core.shared.app.data.programming.bean;

import app.api.SerializableBean;

/**
 * The vehicle's BEC info from the MAS server, sent on to the device.
 */
public class BecInfo extends SerializableBean {
    private String becinfo;

    public String getBecinfo() {
        return becinfo;
    }

    public void setBecinfo(String becinfo) {
        this.becinfo = becinfo;
    }
}
