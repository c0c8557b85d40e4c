package base.kit.app.model.sync.bean;

/** The report sync service's account: the name the user signed in with. */
public class AccountInfo {
    private String userName;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
}
