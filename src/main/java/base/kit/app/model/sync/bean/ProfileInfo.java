package base.kit.app.model.sync.bean;

/** The report sync service's profile of the signed-in user: the name shown for them. */
public class ProfileInfo {
    private String nickName;

    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
}
