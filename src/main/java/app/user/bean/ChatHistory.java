package app.user.bean;

/**
 * A user's account details as the user service answers them (and as the chat store keeps them
 * for a chat): names, contact addresses and country.
 */
public class ChatHistory {
    public String user_name;
    public String mobile;
    public String email;
    /** 0 while no e-mail address is bound to the account. */
    public int is_bind_email;
    public String country;

    public String getUser_name() {
        return user_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public int getIs_bind_email() {
        return is_bind_email;
    }

    public String getCountry() {
        return country;
    }
}
