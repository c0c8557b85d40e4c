package ext.core.pro.feature.account.bean;

/**
 * The account of the other side of a remote session: its user name and its cc (the account id).
 */
public class UserAccountInfo {
    private String userName = "";
    private String cc = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }
}
