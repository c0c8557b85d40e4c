package app.core.diag.network.account.model;

/** The account found for what a user typed (a user name, e-mail or phone): its user name and country code. */
public class UserOrder {
    private String userName;
    private String cc;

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
