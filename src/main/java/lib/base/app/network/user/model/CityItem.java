package lib.base.app.network.user.model;

import java.io.Serializable;

/** A city of a province's list: its code (ccode) and its name in the asked language. */
public class CityItem implements Serializable {
    private String ccode;
    private String display;

    public String getCcode() { return ccode; }
    public void setCcode(String ccode) { this.ccode = ccode; }
    public String getDisplay() { return display; }
    public void setDisplay(String display) { this.display = display; }
}
