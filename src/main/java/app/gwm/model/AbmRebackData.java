/*
 * Holds one abmReback string behind a getter and setter; AbmRebackDataResponse carries it as data.
 */
package app.gwm.model;

import app.api.SerializableBean;

public class AbmRebackData extends SerializableBean {
    private String abmReback;

    public String getAbmReback() {
        return abmReback;
    }

    public void setAbmReback(String abmReback) {
        this.abmReback = abmReback;
    }
}
