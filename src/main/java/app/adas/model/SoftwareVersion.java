package app.adas.model;

import java.io.Serializable;

/**
 * One installed version of a vehicle software ("V10.50") and the language it was installed in.
 */
public class SoftwareVersion implements Serializable {
    private String version;
    private String language;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
