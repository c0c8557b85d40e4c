package app.gwm.model;

import java.io.Serializable;

/**
 * A software package to download: its file name and version.
 */
public class ResultData implements Serializable {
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
