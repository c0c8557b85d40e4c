package app.chery.report;

import java.io.Serializable;

/**
 * One software entry of a device registration: its name and version.
 */
public class InfoItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
