package core.app.pro.module.user.model;

import java.io.Serializable;

/**
 * A country the account server registers users in: its shown name, number code, whether it sends
 * SMS codes (1) and its phone prefix.
 */
public class CountryInfo implements Serializable {
    private String display;
    private String ncode;
    private int is_sms;
    private int pre_code;

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getNcode() {
        return ncode;
    }

    public void setNcode(String ncode) {
        this.ncode = ncode;
    }

    public int getIs_sms() {
        return is_sms;
    }

    public void setIs_sms(int is_sms) {
        this.is_sms = is_sms;
    }

    public int getPre_code() {
        return pre_code;
    }

    public void setPre_code(int pre_code) {
        this.pre_code = pre_code;
    }
}
