package app.core.diag.network.im.response;

/**
 * The server's answer about one user in a friend request: who it is and how the request went (ecode 1: already
 * friends, 100101: the user asks for a verification message).
 */
public class ContactInfo {
    private int ecode;
    private String user_id;
    private String name;
    private String nick_name;
    private String content;

    public int getEcode() {
        return ecode;
    }

    public void setEcode(int ecode) {
        this.ecode = ecode;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    /** The text the user sent with the request. */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
