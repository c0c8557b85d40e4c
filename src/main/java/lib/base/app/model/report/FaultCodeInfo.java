package lib.base.app.model.report;

import java.io.Serializable;

/** A fault code found by one test item of a vehicle test report: the code and its description. */
public class FaultCodeInfo implements Serializable {
    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
