package app.message.bean;


/** The answer of the device binding service: a code, the licence and the copy serial with its random code. */
public class SnResultBean {
    public String code;
    public String license;
    public String vwkeyRndCode;
    public String vwkeycoperSN;



    public String getCode() {
        return code;
    }

    public String getLicense() {
        return license;
    }

    public String getVwkeyRndCode() {
        return vwkeyRndCode;
    }

    public String getVwkeycoperSN() {
        return vwkeycoperSN;
    }
}
