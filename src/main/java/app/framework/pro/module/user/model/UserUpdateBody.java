package app.framework.pro.module.user.model;

/** The user information change sent to the server: only the fields being changed are set. */
public class UserUpdateBody {
    private String nickname;
    private String mobile;

    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
}
