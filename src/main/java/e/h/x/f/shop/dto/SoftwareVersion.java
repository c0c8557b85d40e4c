/*
 * Describes one piece of software by numeric id, name and version string; it is bound from JSON
 * with Jackson annotations and is Serializable.
 */
package e.h.x.f.shop.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class SoftwareVersion implements Serializable {

    /**
     * The id keeps the int default of 0 when the key is missing.
     */
    @JsonProperty("softId")
    private int softid;

    @JsonProperty("softName")
    private String softname;

    /**
     * The version is kept as text, so no numeric ordering is applied to it here.
     */
    @JsonProperty("version")
    private String version;

    public int getSoftid() {
        return softid;
    }

    public String getSoftname() {
        return softname;
    }

    public String getVersion() {
        return version;
    }

    public void setSoftid(int softid) {
        this.softid = softid;
    }

    public void setSoftname(String softname) {
        this.softname = softname;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
