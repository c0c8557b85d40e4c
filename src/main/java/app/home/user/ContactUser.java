package app.home.user;

/**
 * A chat contact as the chat database and the contact list keep it.
 */
public class ContactUser {
    public String user_id;
    public String user_name;
    public String nick_name;
    public String rename;
    public String face_thumb;
    public String roles;
    public String is_customer_service;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getRename() {
        return rename;
    }

    public void setRename(String rename) {
        this.rename = rename;
    }

    public String getFace_thumb() {
        return face_thumb;
    }

    public void setFace_thumb(String face_thumb) {
        this.face_thumb = face_thumb;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    /**
     * The roles as a number; 0 when they are missing or not a number.
     */
    public int getIntRoles() {
        try {
            return Integer.parseInt(roles);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public String getIs_customer_service() {
        return is_customer_service;
    }

    public void setIs_customer_service(String is_customer_service) {
        this.is_customer_service = is_customer_service;
    }

    /**
     * The name a list shows: the rename, else the nick name, else the user name.
     */
    public String getDisplayName() {
        if (rename != null && !rename.isEmpty()) return rename;
        if (nick_name != null && !nick_name.isEmpty()) return nick_name;
        return user_name;
    }

    public String getUserID() {
        return getUser_id();
    }
}
