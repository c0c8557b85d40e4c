package app.message.bean;


/*GEN*/
public class SnResultBean {
    public String code;
    public String license;
    public String vwkeyRndCode;
    public String vwkeycoperSN;

    // TYPE? getLicense  ['callback.onResult(snResultBean.getCode() + "", snResultBean.getLicense());']

    // TYPE? getVwkeycoperSN  ['DiagnoseDataHandler.runningInfo.setCopySn(snResultBean.getVwkeycoperSN(), snResultBean.getVwkeyRndCode());']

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
