package lib.base.app.network.user.model;

import java.io.Serializable;

/** A country of the server's area list: its code (ncode) and its name in the asked language. */
public class CountryItem implements Serializable {
    private String ncode;
    private String display;

    public String getNcode() { return ncode; }
    public void setNcode(String ncode) { this.ncode = ncode; }
    public String getDisplay() { return display; }
    public void setDisplay(String display) { this.display = display; }
}
