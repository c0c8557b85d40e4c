package app.core.diag.module.history.model;

import java.io.Serializable;

/** An actuation (active) test recorded with a vehicle: its name and result. */
public class ActuationItem implements Serializable {
    private String name;
    private String result;

    public ActuationItem(String name, String result) {
        this.name = name;
        this.result = result;
    }

    public String getName() {
        return name;
    }

    public String getResult() {
        return result;
    }
}
