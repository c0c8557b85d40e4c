package core.app.pro.module.user.model;

import lib.base.app.network.user.model.CountryItem;

/**
 * A country the account server registers users in: its shown name, number code, whether it sends
 * SMS codes (1) and its phone prefix.
 */
public class CountryInfo extends CountryItem {
    private int is_sms;
    private int pre_code;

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
